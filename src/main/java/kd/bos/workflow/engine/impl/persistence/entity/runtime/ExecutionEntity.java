/*
 * Adds what engine code needs from an execution on top of AgentExecution: the current activity and
 * its model element, the current task, the bill entity, the linked parent, process-instance and
 * super executions, the present assignee, and state flags. ExecutionEntityImpl implements it over
 * a wf_execution record.
 */
package kd.bos.workflow.engine.impl.persistence.entity.runtime;

import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.workflow.api.AgentExecution;
import kd.bos.workflow.bpmn.model.FlowElement;
import kd.bos.workflow.engine.impl.persistence.entity.Entity;
import kd.bos.workflow.engine.impl.persistence.entity.task.TaskEntity;

/**
 * A path of a running process instance; the process instance is its own root execution.
 */
public interface ExecutionEntity extends Entity, AgentExecution {

    String getActivityId();

    ILocaleString getActivityName();

    FlowElement getCurrentFlowElement();

    /**
     * Narrows AgentExecution's current task to TaskEntity, so engine callers get the persistence
     * type.
     */
    @Override
    TaskEntity getCurrentTask();

    String getEntityNumber();

    ExecutionEntity getParent();

    /**
     * For the root execution this is the execution itself, because its process instance id equals
     * its own id.
     */
    ExecutionEntity getProcessInstance();

    ExecutionEntity getSuperExecution();

    ILocaleString getPresentAssignee();

    void setPresentAssignee(ILocaleString presentAssignee);

    boolean isActive();

    boolean isScope();

    boolean isBillExecution();
}
