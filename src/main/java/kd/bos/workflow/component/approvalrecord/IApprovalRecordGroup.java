package kd.bos.workflow.component.approvalrecord;

import java.util.List;

/**
 * A group of approval record items, e.g. the records of one node.
 */
public interface IApprovalRecordGroup {

    List<IApprovalRecordItem> getChildren();
}
