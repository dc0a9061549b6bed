/*
 * A mutable holder of one coordination record, with plain fields, getters and setters and no logic
 * of its own. Each value is exactly what a caller set; unset fields stay null, and pending stays
 * false.
 */
package kd.bos.workflow.engine.impl.persistence.entity.task.component;

import java.util.Date;

import kd.bos.workflow.component.approvalrecord.IApprovalRecordItem;

/**
 * A coordination record of a task: the invited user, the inviter (owner), the inviter's opinion
 * and the user's reply (message), which stays empty while the invitation is pending.
 */
public class ApprovalRecordItem implements IApprovalRecordItem {

    private Long taskId;

    private Long userId;

    private String assignee;

    private Long ownerId;

    /**
     * Nothing here keeps this reply in step with pending, so whoever fills the item must set both
     * to agree.
     */
    private String message;

    private String coordInviteOpinion;

    private Date time;

    /**
     * Set on its own and never derived from message, so a pending item may still carry a message
     * if a caller sets one.
     */
    private boolean pending;

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getAssignee() {
        return assignee;
    }

    public void setAssignee(String assignee) {
        this.assignee = assignee;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * The message accessors are declared by IApprovalRecordItem, so code that holds only the
     * interface reads and writes the reply through them.
     */
    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    public String getCoordInviteOpinion() {
        return coordInviteOpinion;
    }

    public void setCoordInviteOpinion(String coordInviteOpinion) {
        this.coordInviteOpinion = coordInviteOpinion;
    }

    public Date getTime() {
        return time;
    }

    /**
     * Keeps the caller's Date object itself; changing that object later also changes the record's
     * time.
     */
    public void setTime(Date time) {
        this.time = time;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }
}
