package kd.bos.workflow.engine.delegate.event;

import kd.bos.workflow.engine.delegate.event.impl.BusinessExecuteEvent;

/**
 * Takes the events of the engine when it is enabled.
 */
public interface ActivitiEventDispatcher {

    boolean isEnabled();

    void dispatchEvent(BusinessExecuteEvent event);
}
