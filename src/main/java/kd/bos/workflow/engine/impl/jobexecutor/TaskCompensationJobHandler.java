package kd.bos.workflow.engine.impl.jobexecutor;

import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.entity.job.JobEntity;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.ExecutionEntity;

/**
 * Finishes the tasks that a batch approval has quick-completed (the compensation job that
 * TaskHelper plans).
 */
public class TaskCompensationJobHandler extends AbstractJobHandler {

    public static final String TYPE = "task-compensation";

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void execute(JobEntity job, String configuration, ExecutionEntity execution, CommandContext commandContext) {
        throw new UnsupportedOperationException("TODO");
    }
}
