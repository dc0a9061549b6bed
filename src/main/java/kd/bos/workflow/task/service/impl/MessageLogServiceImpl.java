/*
 * Loads every wf_msglog row with the given root job id and points each row at the given job's id.
 * It copies the job's retries and, when set, its state, stamps the modify date, and saves all rows
 * in one call.
 */
package kd.bos.workflow.task.service.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.persistence.entity.job.JobEntity;
import kd.bos.workflow.task.service.MessageLogService;

public class MessageLogServiceImpl implements MessageLogService {

    @Override
    public void updateTaskJobByRootJobId(Long rootJobId, JobEntity job) {
        DynamicObject[] logs = BusinessDataServiceHelper.load("wf_msglog", "id,jobid,state,retries,modifydate",
                new QFilter[] {new QFilter("rootjobid", "=", rootJobId)});
        for (DynamicObject log : logs) {
            log.set("jobid", job.getId());
            // A null job state leaves the logged state as stored.
            if (job.getState() != null) {
                log.set("state", job.getState());
            }
            log.set("retries", job.getRetries());
            log.set("modifydate", WfUtils.now());
        }
        SaveServiceHelper.save(logs);
    }
}
