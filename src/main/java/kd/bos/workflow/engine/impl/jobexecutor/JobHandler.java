package kd.bos.workflow.engine.impl.jobexecutor;

import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.entity.job.JobEntity;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.ExecutionEntity;

/**
 * Runs the jobs of one handler type on their configuration; the engine keeps one per type.
 */
public interface JobHandler {

    void execute(JobEntity job, String configuration, ExecutionEntity execution, CommandContext commandContext);

    String getType();
}
