package kd.bos.workflow.task.service;

import kd.bos.workflow.engine.impl.persistence.entity.job.JobEntity;

/**
 * The message logs of tasks (wf_msglog): one row per message job of a task.
 */
public interface MessageLogService {

    /** Updates the task's message log of that root job with the job's state and retries. */
    void updateTaskJobByRootJobId(Long rootJobId, JobEntity job);
}
