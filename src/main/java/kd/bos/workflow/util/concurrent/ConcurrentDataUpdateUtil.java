package kd.bos.workflow.util.concurrent;

import java.util.Map;

import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.ExecutionEntity;

/**
 * Entry of the concurrent updates of process instance data.
 */
public class ConcurrentDataUpdateUtil {

    private ConcurrentDataUpdateUtil() {
    }

    /** Recomputes and stores the present assignee of the execution's process instance; params may be null. */
    @SuppressWarnings("unchecked")
    public static void updatePresentAssignee(ExecutionEntity execution, CommandContext commandContext, Object params) {
        new HiTaskPresentAssigneeUpdater("presentAssignee", execution, (Map<String, Object>) params).handle(commandContext);
    }
}
