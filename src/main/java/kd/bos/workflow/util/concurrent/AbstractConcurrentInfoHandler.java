package kd.bos.workflow.util.concurrent;

import java.util.HashMap;
import java.util.Map;

import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.ExecutionEntity;

/**
 * Computes a value of a process instance and stores it; runs for the same value kind (cacheInfo)
 * and process instance are serialized so concurrent updates do not overwrite each other.
 */
public abstract class AbstractConcurrentInfoHandler {

    private final String cacheInfo;

    protected ExecutionEntity execution;

    protected Map<String, Object> params;

    public AbstractConcurrentInfoHandler(String cacheInfo, ExecutionEntity execution, Map<String, Object> params) {
        this.cacheInfo = cacheInfo;
        this.execution = execution;
        this.params = params == null ? new HashMap<>() : params;
    }

    /** Computes the value with calculateValue and stores it with insertToDB. */
    public void handle(CommandContext commandContext) {
        synchronized ((cacheInfo + ":" + execution.getProcessInstanceId()).intern()) {
            insertToDB(calculateValue(commandContext), commandContext);
        }
    }

    public abstract String calculateValue(CommandContext commandContext);

    public abstract void insertToDB(String value, CommandContext commandContext);
}
