/*
 * Implements ExecutionEntity over a wf_execution record. Plain values are read straight from the
 * record. The parent, process instance, super execution and current task are loaded by id on first
 * request and then kept in the related map for as long as this object lives. A cached relation is
 * never refreshed, so later changes in storage aren't seen through it. getCurrentFlowElement looks
 * up the process model through ProcessDefinitionUtil on every call and caches nothing.
 */
package kd.bos.workflow.engine.impl.persistence.entity.runtime;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.workflow.bpmn.model.BpmnModel;
import kd.bos.workflow.bpmn.model.FlowElement;
import kd.bos.workflow.engine.impl.persistence.entity.VariableScopeImpl;
import kd.bos.workflow.engine.impl.persistence.entity.task.TaskEntity;
import kd.bos.workflow.engine.impl.persistence.entity.task.TaskEntityImpl;
import kd.bos.workflow.engine.impl.util.ProcessDefinitionUtil;

public class ExecutionEntityImpl extends VariableScopeImpl implements ExecutionEntity {

    /**
     * ExecutionEntityManager and load() both use this number to read executions.
     */
    public static final String ENTITY_NUMBER = "wf_execution";

    /** Related entities by the property that holds their id, loaded once so that values set on them are saved. */
    private final Map<String, Object> related = new HashMap<>();

    public ExecutionEntityImpl(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    /**
     * Resolves the id stored under idProperty to an ExecutionEntityImpl once.
     * HashMap.computeIfAbsent stores nothing when the mapping function returns null, so a missing
     * relation is looked up again on every call.
     */
    private ExecutionEntity load(String idProperty) {
        return (ExecutionEntity) related.computeIfAbsent(idProperty, property -> {
            Long id = getLong(property);
            // An id of null or 0 counts as none and skips the query. For example, parentid 0 gives
            // null, while parentid 42 calls loadSingle(42, "wf_execution").
            DynamicObject obj = id == null || id == 0L ? null : BusinessDataServiceHelper.loadSingle(id, ENTITY_NUMBER);
            return obj == null ? null : new ExecutionEntityImpl(obj);
        });
    }

    @Override
    public Long getProcessInstanceId() {
        return getLong("processinstanceid");
    }

    @Override
    public Long getProcessDefinitionId() {
        return getLong("processdefinitionid");
    }

    @Override
    public String getBusinessKey() {
        return getString("businesskey");
    }

    @Override
    public String getEntityNumber() {
        return getString("entitynumber");
    }

    @Override
    public String getEventName() {
        return getString("eventname");
    }

    public void setEventName(String eventName) {
        set("eventname", eventName);
    }

    @Override
    public String getActivityId() {
        return getString("activityid");
    }

    @Override
    public ILocaleString getActivityName() {
        return getLocaleString("activityname");
    }

    @Override
    public Long getCurrentTaskId() {
        return getLong("currenttaskid");
    }

    @Override
    public TaskEntity getCurrentTask() {
        // Shares the related map under the key currenttaskid. load() is called only with parentid,
        // processinstanceid and superexecutionid, so this cast to TaskEntity never meets an
        // execution. As in load(), a task id of null or 0 gives null, and that null isn't cached.
        return (TaskEntity) related.computeIfAbsent("currenttaskid", property -> {
            Long taskId = getCurrentTaskId();
            DynamicObject task = taskId == null || taskId == 0L ? null : BusinessDataServiceHelper.loadSingle(taskId, TaskEntityImpl.ENTITY_NUMBER);
            return task == null ? null : new TaskEntityImpl(task);
        });
    }

    /** The element of the stored process model that the execution stands on. */
    @Override
    public FlowElement getCurrentFlowElement() {
        String activityId = getActivityId();
        // With no activity id, returns null before any model lookup.
        if (activityId == null) {
            return null;
        }
        // The model is found by definition id and instance id. A null model, or an activity id the
        // model doesn't contain, leads to null.
        BpmnModel model = ProcessDefinitionUtil.getBpmnModel(getProcessDefinitionId(), getProcessInstanceId());
        return model == null ? null : model.getFlowElement(activityId);
    }

    @Override
    public ExecutionEntity getParent() {
        return load("parentid");
    }

    @Override
    public ExecutionEntity getProcessInstance() {
        Long processInstanceId = getProcessInstanceId();
        // The root execution returns itself rather than loading a second object for the same row,
        // which would hold separate copies of its values. For example, id 100 with
        // processinstanceid 100 returns this, while id 101 with processinstanceid 100 loads and
        // caches 100.
        return processInstanceId != null && processInstanceId.equals(getId()) ? this : load("processinstanceid");
    }

    @Override
    public ExecutionEntity getSuperExecution() {
        return load("superexecutionid");
    }

    @Override
    public ILocaleString getPresentAssignee() {
        return getLocaleString("presentassignee");
    }

    @Override
    public void setPresentAssignee(ILocaleString presentAssignee) {
        set("presentassignee", presentAssignee);
    }

    @Override
    public boolean isActive() {
        return getBoolean("isactive");
    }

    @Override
    public boolean isScope() {
        return getBoolean("isscope");
    }

    @Override
    public boolean isBillExecution() {
        return getBoolean("isbillexecution");
    }
}
