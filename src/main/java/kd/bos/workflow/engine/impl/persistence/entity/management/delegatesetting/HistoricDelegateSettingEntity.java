/*
 * Holds one saved state of a delegation in wf_hidelegatesetting. It copies the setting's assignor,
 * trustee, window, scope, bill, status, source and notification flags, and delegateid points back
 * to the live wf_delegatesetting record. The class has setters only and no enable field, so it is
 * filled when written and not read through here.
 */
package kd.bos.workflow.engine.impl.persistence.entity.management.delegatesetting;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;

/**
 * The record of one save of a delegation.
 */
public class HistoricDelegateSettingEntity extends AbstractEntity {

    public static final String ENTITY_NUMBER = "wf_hidelegatesetting";

    public HistoricDelegateSettingEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    public void setAssignorId(Long assignorId) {
        set("assignorid", assignorId);
    }

    /**
     * Several historic rows can carry the same delegateid, one for each save of that delegation.
     */
    public void setDelegateId(Long delegateId) {
        set("delegateid", delegateId);
    }

    public void setEndTime(Date endTime) {
        set("endtime", endTime);
    }

    public void setEntraBillId(String entraBillId) {
        set("entrabillid", entraBillId);
    }

    public void setReceiveTodoTask(boolean receiveTodoTask) {
        set("receivetodotask", receiveTodoTask);
    }

    public void setScope(String scope) {
        set("scope", scope);
    }

    public void setSendMsgToAssignor(boolean sendMsgToAssignor) {
        set("sendmsgtoassignor", sendMsgToAssignor);
    }

    public void setSource(String source) {
        set("source", source);
    }

    public void setStartTime(Date startTime) {
        set("starttime", startTime);
    }

    public void setStatus(String status) {
        set("status", status);
    }

    public void setTrusteeId(Long trusteeId) {
        set("trusteeid", trusteeId);
    }
}
