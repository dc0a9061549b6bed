/*
 * Implements TaskEntity over a wf_task record. Each getter reads one property by key. Display,
 * decision and opinion are written back under the same keys they are read from. getIdentityLinks
 * runs a fresh wf_participant query on every call, unlike the related-entity cache in
 * ExecutionEntityImpl.
 */
package kd.bos.workflow.engine.impl.persistence.entity.task;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.workflow.engine.impl.persistence.entity.VariableScopeImpl;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.IdentityLinkEntity;

public class TaskEntityImpl extends VariableScopeImpl implements TaskEntity {

    /**
     * ExecutionEntityImpl.getCurrentTask loads tasks with this number.
     */
    public static final String ENTITY_NUMBER = "wf_task";

    public TaskEntityImpl(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    @Override
    public ILocaleString getName() {
        return getLocaleString("name");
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
    public Long getExecutionId() {
        return getLong("executionid");
    }

    @Override
    public String getTaskDefinitionKey() {
        return getString("taskdefinitionkey");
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
    public ILocaleString getEntityName() {
        return getLocaleString("entityname");
    }

    @Override
    public String getBillNo() {
        return getString("billno");
    }

    @Override
    public String getCategory() {
        return getString("category");
    }

    /**
     * TaskEntity doesn't declare getEventName itself, so this override comes from one of its
     * supertypes.
     */
    @Override
    public String getEventName() {
        return getString("eventname");
    }

    @Override
    public ILocaleString getStartName() {
        return getLocaleString("startname");
    }

    @Override
    public ILocaleString getStartNameFormat() {
        return getLocaleString("startnameformat");
    }

    /** The task's participants (wf_participant). */
    @Override
    public List<IdentityLinkEntity> getIdentityLinks() {
        // The list is created here, so a task with no participants gives an empty list, never
        // null.
        List<IdentityLinkEntity> links = new ArrayList<>();
        // Filters participants by this task's id. The result is the same set that
        // IdentityLinkEntityManager.findIdentityLinksByTaskId selects.
        for (DynamicObject obj : BusinessDataServiceHelper.load(IdentityLinkEntity.ENTITY_NUMBER, null,
                new QFilter[] {new QFilter("taskid", "=", getId())})) {
            links.add(new IdentityLinkEntity(obj));
        }
        return links;
    }

    @Override
    public boolean isBizTask() {
        return getBoolean("isbiztask");
    }

    @Override
    public boolean isDisplay() {
        return getBoolean("display");
    }

    @Override
    public void setDisplay(boolean display) {
        set("display", display);
    }

    @Override
    public String getDecision() {
        return getString("decision");
    }

    @Override
    public void setDecision(String decision) {
        set("decision", decision);
    }

    @Override
    public ILocaleString getOpinion() {
        return getLocaleString("opinion");
    }

    @Override
    public void setOpinion(ILocaleString opinion) {
        set("opinion", opinion);
    }
}
