/*
 * Reads the coordination records of approval tasks and finds the user tasks that follow a bill's
 * current task. The three coordination lookups differ only in the filters they pass to
 * readCoordinateRecords. That method runs inside the engine's command executor, merges replies and
 * pending invitations into ApprovalRecordItem objects through toItem, and attaches opinions from
 * the handle log. getNextUserTaskNode loads the bill's latest displayed task and takes its BPMN
 * model. It then walks outward with collectNextUserTasks, which queries history for the users of
 * each user task it reaches.
 */
package kd.bos.workflow.engine.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.workflow.bpmn.model.BpmnModel;
import kd.bos.workflow.bpmn.model.FlowElement;
import kd.bos.workflow.bpmn.model.FlowNode;
import kd.bos.workflow.bpmn.model.SequenceFlow;
import kd.bos.workflow.bpmn.model.UserTask;
import kd.bos.workflow.component.approvalrecord.IApprovalRecordItem;
import kd.bos.workflow.engine.TaskService;
import kd.bos.workflow.engine.WfConstanst;
import kd.bos.workflow.engine.impl.cfg.ProcessEngineConfigurationImpl;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricIdentityLinkEntity;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricTaskInstanceEntity;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.IdentityLinkEntity;
import kd.bos.workflow.engine.impl.persistence.entity.task.CommentEntity;
import kd.bos.workflow.engine.impl.persistence.entity.task.TaskEntity;
import kd.bos.workflow.engine.impl.persistence.entity.task.TaskHandleLogEntity;
import kd.bos.workflow.engine.impl.persistence.entity.task.component.ApprovalRecordItem;
import kd.bos.workflow.engine.impl.util.ProcessDefinitionUtil;

public class TaskServiceImpl implements TaskService {

    private static final String COORDINATE = "coordinate";

    private static final String TASKID = "taskid";

    private static final String OWNERID = "ownerid";

    /**
     * Supplies the command executor that every query here runs in.
     */
    private final ProcessEngineConfigurationImpl processEngineConfiguration;

    public TaskServiceImpl(ProcessEngineConfigurationImpl processEngineConfiguration) {
        this.processEngineConfiguration = processEngineConfiguration;
    }

    @Override
    public List<IApprovalRecordItem> getAutoCoordinateRecordCmd(Long groupId) {
        // Auto coordination is keyed by a group id: invitations match it as their own task or as
        // their parent task, replies match it by their groupid, and only rows owned by the admin
        // account count.
        QFilter pending = new QFilter(TASKID, "=", groupId).or(new QFilter("parenttaskid", "=", groupId));
        return readCoordinateRecords(pending, new QFilter("groupid", "=", groupId), new QFilter(OWNERID, "=", WfConstanst.ADMIN));
    }

    @Override
    public List<IApprovalRecordItem> getCoordinatorRecordByTaskIdsCmd(List<Long> taskIds) {
        // Here both sources match on the task id itself and leave out rows owned by the admin
        // account, which separates these records from the auto records of
        // getAutoCoordinateRecordCmd.
        return readCoordinateRecords(new QFilter(TASKID, "in", taskIds), new QFilter(TASKID, "in", taskIds),
            new QFilter(OWNERID, "!=", WfConstanst.ADMIN));
    }

    @Override
    public List<IApprovalRecordItem> getCoordinatorRecordCmd(Long taskId) {
        return getCoordinatorRecordByTaskIdsCmd(Collections.singletonList(taskId));
    }

    /**
     * Coordination records, oldest first: the replies (wf_hicomment) and the pending invitations
     * (wf_participant) of type coordinate, each with the inviter's opinion from the coordination's
     * handle log.
     */
    private List<IApprovalRecordItem> readCoordinateRecords(QFilter pending, QFilter handled, QFilter owner) {
        return processEngineConfiguration.getCommandExecutor().execute(commandContext -> {
            QFilter type = new QFilter("type", "=", COORDINATE);
            List<ApprovalRecordItem> items = new ArrayList<>();
            // Replies come from the comment entity and are dated by its time field; toItem reads
            // their message.
            for (DynamicObject row : QueryServiceHelper.query(CommentEntity.ENTITY_NUMBER, "*", new QFilter[] {handled, type, owner})) {
                items.add(toItem(row, row.getDate("time"), false));
            }
            // Pending invitations come from the participant links and are dated by createdate;
            // toItem reads no message for them.
            for (DynamicObject row : QueryServiceHelper.query(IdentityLinkEntity.ENTITY_NUMBER, "*", new QFilter[] {pending, type, owner})) {
                items.add(toItem(row, row.getDate("createdate"), true));
            }
            // Opinions are looked up only after both sources are loaded, so one handle-log query
            // covers every task that either source returned.
            List<Long> taskIds = items.stream().map(ApprovalRecordItem::getTaskId).distinct().collect(Collectors.toList());
            Map<String, String> opinions = new HashMap<>();
            for (DynamicObject log : QueryServiceHelper.query(TaskHandleLogEntity.ENTITY_NUMBER, "taskid,ownerid,assigneeid,note",
                new QFilter[] {new QFilter(TASKID, "in", taskIds), type}, "createdate")) {
                // Logs are read in createdate order and put overwrites, so when several logs share
                // a key the latest note wins; e.g. task 10, owner 20, invitee 30 gives the key
                // 10/20/30.
                opinions.put(log.getLong(TASKID) + "/" + log.getLong(OWNERID) + "/" + log.getLong("assigneeid"), log.getString("note"));
            }
            for (ApprovalRecordItem item : items) {
                // The item's userid is matched against the log's assigneeid; an item with no
                // matching log gets a null opinion.
                item.setCoordInviteOpinion(opinions.get(item.getTaskId() + "/" + item.getOwnerId() + "/" + item.getUserId()));
            }
            // Items with no time sort after all dated ones.
            items.sort(Comparator.comparing(ApprovalRecordItem::getTime, Comparator.nullsLast(Comparator.naturalOrder())));
            // Copied into a new list so that the result has the interface's element type.
            return new ArrayList<>(items);
        });
    }

    /**
     * Maps one reply or invitation row to an item; a missing multi-language name or message
     * becomes null rather than failing.
     */
    private static ApprovalRecordItem toItem(DynamicObject row, Date time, boolean pending) {
        ApprovalRecordItem item = new ApprovalRecordItem();
        item.setTaskId(row.getLong(TASKID));
        item.setUserId(row.getLong("userid"));
        item.setOwnerId(row.getLong(OWNERID));
        ILocaleString name = row.getLocaleString("username");
        item.setAssignee(name == null ? null : name.getLocaleValue());
        ILocaleString message = pending ? null : row.getLocaleString("message");
        item.setMessage(message == null ? null : message.getLocaleValue());
        item.setTime(time);
        item.setPending(pending);
        return item;
    }

    /**
     * From the stored model of the bill's latest pending task, the user tasks its flows lead to
     * (through gateways and other nodes). A node's users are the participants the process instance
     * has had on it; none when it has not been reached yet.
     */
    @Override
    public List<Map<String, Object>> getNextUserTaskNode(String businessKey) {
        return processEngineConfiguration.getCommandExecutor().execute(commandContext -> {
            List<Map<String, Object>> nodes = new ArrayList<>();
            List<TaskEntity> tasks = commandContext.getTaskEntityManager().findByQueryFilters(new QFilter[] {
                new QFilter("businesskey", "=", businessKey), new QFilter("display", "=", Boolean.TRUE)}, null, "createdate desc");
            // When the bill has no displayed task, the list stays empty.
            if (!tasks.isEmpty()) {
                // Tasks come sorted by createdate descending, so the first one is the latest.
                TaskEntity task = tasks.get(0);
                BpmnModel model = ProcessDefinitionUtil.getBpmnModel(task.getProcessDefinitionId(), task.getProcessInstanceId());
                FlowElement current = model == null ? null : model.getFlowElement(task.getTaskDefinitionKey());
                // A missing model, or a task key that is not a flow node, also leaves the list
                // empty.
                if (current instanceof FlowNode) {
                    collectNextUserTasks((FlowNode) current, new HashSet<>(), task.getProcessInstanceId(), nodes);
                }
            }
            return nodes;
        });
    }

    /**
     * This is a depth-first walk: a user task is recorded and the walk stops there, while any
     * other flow node is passed through recursively. visited is shared by all levels, so a node
     * reached over two paths is handled once and loops in the model end. For example, A → gateway
     * G → B (user task) together with G → service C → D (user task) yields B, then D.
     */
    private static void collectNextUserTasks(FlowNode node, Set<String> visited, Long processInstanceId,
        List<Map<String, Object>> nodes) {
        for (SequenceFlow flow : node.getOutgoingFlows()) {
            FlowElement target = flow.getTargetFlowElement();
            // Targets that are not flow nodes are skipped, and add returns false for a node
            // already seen.
            if (!(target instanceof FlowNode) || !visited.add(target.getId())) {
                continue;
            }
            if (target instanceof UserTask) {
                // Each historic task of this instance on the node contributes its participant
                // links, and distinct() keeps each user id once.
                List<Long> hiTaskIds = QueryServiceHelper.query(HistoricTaskInstanceEntity.ENTITY_NUMBER, "id", new QFilter[] {
                    new QFilter("processinstanceid", "=", processInstanceId), new QFilter("taskdefinitionkey", "=", target.getId())})
                    .stream().map(row -> row.getLong("id")).collect(Collectors.toList());
                // Each result map holds the node under nextNode and its user ids under users.
                Map<String, Object> next = new HashMap<>(2);
                next.put("nextNode", target);
                next.put("users", QueryServiceHelper.query(HistoricIdentityLinkEntity.ENTITY_NUMBER, "userid", new QFilter[] {
                    new QFilter(TASKID, "in", hiTaskIds), new QFilter("type", "=", "participant")})
                    .stream().map(row -> row.getLong("userid")).distinct().collect(Collectors.toList()));
                nodes.add(next);
            } else {
                collectNextUserTasks((FlowNode) target, visited, processInstanceId, nodes);
            }
        }
    }
}
