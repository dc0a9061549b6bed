package kd.bos.workflow.task.service.impl;

import kd.bos.workflow.engine.impl.persistence.entity.job.JobEntity;
import kd.bos.workflow.task.service.MessageLogService;

public class MessageLogServiceImpl implements MessageLogService {

    @Override
    public void updateTaskJobByRootJobId(Long rootJobId, JobEntity job) {
        throw new UnsupportedOperationException("TODO");
    }
}
