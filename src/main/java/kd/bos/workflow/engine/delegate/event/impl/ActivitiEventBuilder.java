/*
 * Gives code outside this package a way to create a BusinessExecuteEvent, whose constructor is
 * package-private; the arguments pass through unchanged and in the same order.
 */
package kd.bos.workflow.engine.delegate.event.impl;

import kd.bos.workflow.engine.delegate.event.ActivitiEventType;

/**
 * Creates the engine's events.
 */
public class ActivitiEventBuilder {

    private ActivitiEventBuilder() {
    }

    public static BusinessExecuteEvent createBusinessExecuteEvent(ActivitiEventType type, Long executionId,
            Long processInstanceId, Long processDefinitionId, Long taskId, String businessKey, String value,
            Object params, String result) {
        return new BusinessExecuteEvent(type, executionId, processInstanceId, processDefinitionId, taskId, businessKey,
                value, params, result);
    }
}
