package kd.bos.workflow.component.approvalrecord;

/**
 * One entry of an approval record; its message may hold HTML.
 */
public interface IApprovalRecordItem {

    String getMessage();

    void setMessage(String message);
}
