/*
 * Turns a compensation job's JSON configuration into task ids, a user id and variables, then runs
 * the batch completion command on them in the job's command context with its third argument set to
 * true.
 */
package kd.bos.workflow.engine.impl.jobexecutor;

import java.util.List;
import java.util.Map;

import kd.bos.workflow.engine.impl.cmd.task.BatchComplateCustomTasksCmd;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.entity.job.JobEntity;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.ExecutionEntity;

/**
 * Finishes the tasks that a batch approval has quick-completed (the compensation job that
 * TaskHelper plans): the batch command runs again as a compensation run.
 */
public class TaskCompensationJobHandler extends AbstractJobHandler {

    /**
     * Returned by getType; jobs whose handler type is this text are the ones this handler runs.
     */
    public static final String TYPE = "task-compensation";

    /** Payload keys of the job configuration. */
    public static final String TASK_IDS = "taskIds";
    public static final String USER_ID = "userId";
    public static final String VARIABLES = "variables";

    @Override
    public String getType() {
        return TYPE;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void execute(JobEntity job, String configuration, ExecutionEntity execution, CommandContext commandContext) {
        Map<String, Object> payload = restoreContext(configuration);
        List<Object> ids = (List<Object>) payload.get(TASK_IDS);
        // Each id goes through its string form, so a parsed number or a quoted text "1001" both
        // become Long 1001; a missing taskIds key leaves ids null and this line throws.
        Long[] taskIds = ids.stream().map(id -> Long.valueOf(String.valueOf(id))).toArray(Long[]::new);
        // A missing userId gives the text "null", so Long.valueOf throws NumberFormatException.
        Long userId = Long.valueOf(String.valueOf(payload.get(USER_ID)));
        String message = new BatchComplateCustomTasksCmd(taskIds, userId, true, (Map<String, Object>) payload.get(VARIABLES))
            .execute(commandContext);
        // A null message is not logged.
        if (message != null) {
            log.info(String.format("task-compensation job[%s]: %s", job.getId(), message));
        }
    }
}
