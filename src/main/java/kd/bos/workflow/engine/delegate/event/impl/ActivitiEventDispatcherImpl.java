package kd.bos.workflow.engine.delegate.event.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.workflow.engine.WfConfigurationUtil;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.delegate.event.ActivitiEventDispatcher;

/**
 * Records each dispatched event in the engine's event log (wf_eventlogentry): its process instance,
 * bill, type (as event number) and the event itself as JSON data.
 */
public class ActivitiEventDispatcherImpl implements ActivitiEventDispatcher {

    /** Setting (wf_confcenter): "false" turns the dispatcher off; default on. */
    private static final String ENABLE_KEY = "workflow.eventdispatcher.enable";

    @Override
    public boolean isEnabled() {
        return !"false".equalsIgnoreCase(WfConfigurationUtil.getValue(ENABLE_KEY));
    }

    @Override
    public void dispatchEvent(BusinessExecuteEvent event) {
        DynamicObject log = new DynamicObject(EntityMetadataCache.getDataEntityType("wf_eventlogentry"));
        log.set("processinstanceid", event.getProcessInstanceId());
        log.set("businesskey", event.getBusinessKey());
        log.set("eventnumber", event.getType().name());
        log.set("data", SerializationUtils.toJsonString(event));
        log.set("timestamp", WfUtils.now());
        SaveServiceHelper.save(new DynamicObject[] {log});
    }
}
