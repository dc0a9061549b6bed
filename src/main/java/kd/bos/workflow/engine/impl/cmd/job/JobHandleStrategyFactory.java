package kd.bos.workflow.engine.impl.cmd.job;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.workflow.engine.impl.persistence.entity.job.JobEntity;

/**
 * Gives the strategy of a job type.
 */
public class JobHandleStrategyFactory {

    private JobHandleStrategyFactory() {
    }

    /** The wf_job rows of that type sharing the job's root job. */
    public static ILocalJobHandleStrategy getLocalJobHandleStrategy(String jobType) {
        return job -> QueryServiceHelper.query(JobEntity.ENTITY_NUMBER, "jobhandlerconfiguration, state",
                new QFilter[] {new QFilter("rootjobid", "=", job.getRootJobId()), new QFilter("jobtype", "=", jobType)}, "id");
    }
}
