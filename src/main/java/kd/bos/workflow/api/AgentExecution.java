package kd.bos.workflow.api;

/**
 * The view of a running execution that business plug-ins and services receive.
 */
public interface AgentExecution {

    Long getId();

    Long getProcessInstanceId();

    Long getProcessDefinitionId();

    String getBusinessKey();

    String getEventName();

    Long getCurrentTaskId();

    AgentTask getCurrentTask();
}
