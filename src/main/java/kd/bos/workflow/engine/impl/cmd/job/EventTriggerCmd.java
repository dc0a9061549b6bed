package kd.bos.workflow.engine.impl.cmd.job;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;

/**
 * Triggers a business event: records it as a waiting job of the event centre, which dispatches it
 * to the event's subscribers. Returns the job's id.
 */
public class EventTriggerCmd implements Command<Object> {

    private final String eventNumber;

    private final String params;

    public EventTriggerCmd(String eventNumber, String params) {
        this.eventNumber = eventNumber;
        this.params = params;
    }

    @Override
    public Object execute(CommandContext commandContext) {
        DynamicObject job = new DynamicObject(EntityMetadataCache.getDataEntityType("evt_job"));
        job.set("eventnumber", eventNumber);
        job.set("params", params);
        job.set("state", "waiting");
        job.set("createdate", WfUtils.now());
        SaveServiceHelper.save(new DynamicObject[] {job});
        return job.getPkValue();
    }
}
