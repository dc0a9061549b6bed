package kd.bos.workflow.engine.delegate.event.impl;

import kd.bos.workflow.engine.delegate.event.ActivitiEventDispatcher;

public class ActivitiEventDispatcherImpl implements ActivitiEventDispatcher {

    @Override
    public void dispatchEvent(BusinessExecuteEvent event) {
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public boolean isEnabled() {
        throw new UnsupportedOperationException("TODO");
    }
}
