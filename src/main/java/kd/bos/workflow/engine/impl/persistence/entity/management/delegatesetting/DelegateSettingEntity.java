/*
 * Wraps one wf_delegatesetting record with typed accessors for the assignor and trustee ids, the
 * time window, scope and bill, status, source, and two notification flags. Most fields have both a
 * getter and a setter under the same key. enable can only be set, and
 * DelegateSettingEntityManager.enableDelegateSetting uses it to switch on a loaded setting.
 * HistoricDelegateSettingEntity has setters for the same keys except enable, plus a delegateid
 * link.
 */
package kd.bos.workflow.engine.impl.persistence.entity.management.delegatesetting;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;

/**
 * A delegation: the assignor's tasks go to the trustee between the start and end time, for all
 * bills (scope "3") or one bill type (scope "2").
 */
public class DelegateSettingEntity extends AbstractEntity {

    public static final String ENTITY_NUMBER = "wf_delegatesetting";

    public DelegateSettingEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    /**
     * Assignor and trustee ids are boxed Longs and may be null. Check before unboxing.
     */
    public Long getAssignorId() {
        return getLong("assignorid");
    }

    /**
     * The window is held as two java.util.Date values. Nothing in this class compares start with
     * end, so callers keep them in order.
     */
    public Date getEndTime() {
        return getDate("endtime");
    }

    /**
     * The bill id is kept as a String, not a Long, here and in the historic record.
     */
    public String getEntraBillId() {
        return getString("entrabillid");
    }

    /**
     * Returns the raw string code, so compare it with equals rather than ==.
     */
    public String getScope() {
        return getString("scope");
    }

    public String getSource() {
        return getString("source");
    }

    public Date getStartTime() {
        return getDate("starttime");
    }

    public String getStatus() {
        return getString("status");
    }

    public Long getTrusteeId() {
        return getLong("trusteeid");
    }

    /**
     * Returns a primitive boolean flag that says whether the trustee receives the assignor's to-do
     * tasks.
     */
    public boolean isReceiveTodoTask() {
        return getBoolean("receivetodotask");
    }

    public boolean isSendMsgToAssignor() {
        return getBoolean("sendmsgtoassignor");
    }

    public void setAssignorId(Long assignorId) {
        set("assignorid", assignorId);
    }

    public void setEnable(boolean enable) {
        set("enable", enable);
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
