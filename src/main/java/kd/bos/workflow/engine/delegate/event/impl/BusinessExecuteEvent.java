/*
 * Carries one run of a business operation: every field is final and set once in the
 * package-private constructor, so events are made by ActivitiEventBuilder or other code in this
 * package, and the getters only read them back. The dispatcher stores the process instance id,
 * business key and type name in their own log columns and serializes the whole event into the data
 * field.
 */
package kd.bos.workflow.engine.delegate.event.impl;

import kd.bos.workflow.engine.delegate.event.ActivitiEventType;

/**
 * A business operation (value) that the flow ran on its execution, with its parameters and result.
 */
public class BusinessExecuteEvent {

    /**
     * SUCCESS or FAIL; its enum name becomes the event number of the log row.
     */
    private final ActivitiEventType type;
    private final Long executionId;
    private final Long processInstanceId;
    private final Long processDefinitionId;
    private final Long taskId;
    private final String businessKey;
    private final String value;
    /**
     * Kept as the reference given, with no copy, so later changes to that object show in the
     * event.
     */
    private final Object params;
    private final String result;

    BusinessExecuteEvent(ActivitiEventType type, Long executionId, Long processInstanceId, Long processDefinitionId,
            Long taskId, String businessKey, String value, Object params, String result) {
        this.type = type;
        this.executionId = executionId;
        this.processInstanceId = processInstanceId;
        this.processDefinitionId = processDefinitionId;
        this.taskId = taskId;
        this.businessKey = businessKey;
        this.value = value;
        this.params = params;
        this.result = result;
    }

    public ActivitiEventType getType() {
        return type;
    }

    public Long getExecutionId() {
        return executionId;
    }

    public Long getProcessInstanceId() {
        return processInstanceId;
    }

    public Long getProcessDefinitionId() {
        return processDefinitionId;
    }

    public Long getTaskId() {
        return taskId;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public String getValue() {
        return value;
    }

    public Object getParams() {
        return params;
    }

    public String getResult() {
        return result;
    }
}
