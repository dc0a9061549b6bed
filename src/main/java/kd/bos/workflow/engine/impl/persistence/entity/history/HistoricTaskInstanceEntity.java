/*
 * Reads a task history row's process definition, instance and task definition key, and sets the
 * values that close it: assignee, handler, decision, opinion, delete reason and end time.
 */
package kd.bos.workflow.engine.impl.persistence.entity.history;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;

/**
 * The history row of a task (wf_hitaskinst); it has the task's id and is closed with an end time.
 */
public class HistoricTaskInstanceEntity extends AbstractEntity {

    public static final String ENTITY_NUMBER = "wf_hitaskinst";

    public HistoricTaskInstanceEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    public Long getProcessDefinitionId() {
        return getLong("processdefinitionid");
    }

    public Long getProcessInstanceId() {
        return getLong("processinstanceid");
    }

    public String getTaskDefinitionKey() {
        return getString("taskdefinitionkey");
    }

    /**
     * Each setter only changes the wrapped data entity; a manager's update or insert must save it
     * before the change is stored.
     */
    public void setPresentAssignee(ILocaleString value) {
        set("presentassignee", value);
    }

    /**
     * A null end time is stored as given.
     */
    public void setEndTime(Date endTime) {
        set("endtime", endTime);
    }

    public void setHandlerId(Long handlerId) {
        set("handlerid", handlerId);
    }

    public void setDecision(String decision) {
        set("decision", decision);
    }

    public void setOpinion(ILocaleString opinion) {
        set("opinion", opinion);
    }

    public void setDeleteReason(ILocaleString deleteReason) {
        set("deletereason", deleteReason);
    }
}
