package kd.bos.workflow.engine.impl.cmd.model;

/**
 * An approval record kept in the history; its message may hold HTML.
 */
public class ApprovalHistoryRecord {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
