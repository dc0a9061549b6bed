package kd.bos.workflow.engine.runtime;

/**
 * A running process instance (the root execution of its process).
 */
public interface ProcessInstance {

    Long getId();
}
