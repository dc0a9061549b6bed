/*
 * Fills a wf_hicomment row for a handled task through setters only. The row links the comment to
 * the task, the process instance and the handling user. It holds a localized user name, message,
 * activity name and present assignee, plus string type and decision codes and a time.
 */
package kd.bos.workflow.engine.impl.persistence.entity.task;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;

/**
 * A handled task's comment (wf_hicomment): who handled it, with which decision and message.
 */
public class CommentEntity extends AbstractEntity {

    public static final String ENTITY_NUMBER = "wf_hicomment";

    public CommentEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    public void setTaskId(Long taskId) {
        set("taskid", taskId);
    }

    public void setProcessInstanceId(Long processInstanceId) {
        set("processinstanceid", processInstanceId);
    }

    public void setUserId(Long userId) {
        set("userid", userId);
    }

    public void setUserName(ILocaleString userName) {
        set("username", userName);
    }

    /**
     * type and decision are separate string properties, each with its own key.
     */
    public void setType(String type) {
        set("type", type);
    }

    public void setMessage(ILocaleString message) {
        set("message", message);
    }

    public void setDecision(String decision) {
        set("decision", decision);
    }

    public void setActivityName(ILocaleString activityName) {
        set("activityname", activityName);
    }

    public void setTime(Date time) {
        set("time", time);
    }

    /**
     * Uses the same presentassignee key name as ExecutionEntityImpl.
     */
    public void setPresentAssignee(ILocaleString value) {
        set("presentassignee", value);
    }
}
