package kd.bos.workflow.api;

/**
 * The view of a task that business plug-ins and services receive.
 */
public interface AgentTask {

    String getEventName();
}
