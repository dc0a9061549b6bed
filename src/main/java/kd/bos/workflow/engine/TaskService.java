package kd.bos.workflow.engine;

import java.util.List;
import java.util.Map;

import kd.bos.workflow.component.approvalrecord.IApprovalRecordItem;

/**
 * Reads about tasks: coordination records and the next user tasks of a bill.
 */
public interface TaskService {

    /** The coordination records the process administrator added automatically to the group task and its child tasks. */
    List<IApprovalRecordItem> getAutoCoordinateRecordCmd(Long groupId);

    /** The coordination records users started on these tasks; the list may be changed. */
    List<IApprovalRecordItem> getCoordinatorRecordByTaskIdsCmd(List<Long> taskIds);

    List<IApprovalRecordItem> getCoordinatorRecordCmd(Long taskId);

    /** The user tasks that follow the bill's running task, each as nextNode (the UserTask) and users (their ids). */
    List<Map<String, Object>> getNextUserTaskNode(String businessKey);
}
