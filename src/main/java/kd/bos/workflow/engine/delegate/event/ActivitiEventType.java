package kd.bos.workflow.engine.delegate.event;

/**
 * The kinds of events the engine dispatches.
 */
public enum ActivitiEventType {
    BUSINESS_EXECUTE_SUCCESS, BUSINESS_EXECUTE_FAIL
}
