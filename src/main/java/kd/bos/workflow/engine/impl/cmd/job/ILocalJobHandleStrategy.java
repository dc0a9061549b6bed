package kd.bos.workflow.engine.impl.cmd.job;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.workflow.engine.impl.persistence.entity.job.JobEntity;

/**
 * How the jobs of one job type are found on this node.
 */
public interface ILocalJobHandleStrategy {

    /** The jobs planned with the given job for the same task (same root job): their configuration and state. */
    DynamicObjectCollection findChannelTasksByJobExecuteJob(JobEntity job);
}
