package kd.bos.workflow.engine.impl.util;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.context.Context;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.jobexecutor.TaskCompensationJobHandler;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricTaskInstanceEntity;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricTaskInstanceEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.job.JobEntity;
import kd.bos.workflow.engine.impl.persistence.entity.job.JobEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.IdentityLinkEntity;
import kd.bos.workflow.engine.impl.persistence.entity.task.CommentEntity;
import kd.bos.workflow.engine.impl.persistence.entity.task.CommentEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.task.TaskEntity;
import kd.bos.workflow.engine.impl.persistence.entity.task.TaskEntityImpl;

/**
 * Quick completion of tasks: a task is first hidden from the pending lists with its decision and
 * opinion recorded, and finished (completeTask) at once or by the compensation job planned here.
 */
public class TaskHelper {

    /** Variables of a task's handling: the decision number, the opinion and the handling user. */
    public static final String DECISION = "auditNumber";
    public static final String OPINION = "auditMessage";
    public static final String HANDLER = "handlerId";

    private static final int JOB_RETRIES = 3;

    /** Quick-completes the tasks as the user; without async they are also finished at once. */
    public void quickBatchCompleteTask(List<TaskEntity> tasks, Long userId, boolean async) {
        for (TaskEntity task : tasks) {
            quickComplete(task, userId, async);
        }
    }

    /** Quick-completes the task as the request's user; without async it is also finished at once. */
    public void quickCompleteTask(TaskEntity task, boolean async) {
        quickComplete(task, WfUtils.getCurrentUser(), async);
    }

    private void quickComplete(TaskEntity task, Long userId, boolean async) {
        task.setDisplay(false);
        Context.getCommandContext().getTaskEntityManager().update(task);
        if (!async) {
            completeTask(task, userId);
        }
    }

    /**
     * Finishes a task as the user: its runtime task and participants are removed, its history row
     * is closed with the end time, handler, decision and opinion, and its comment is saved.
     */
    public void completeTask(TaskEntity task, Long userId) {
        CommandContext commandContext = Context.getCommandContext();
        Date now = WfUtils.now();
        HistoricTaskInstanceEntityManager hiTaskMgr = commandContext.getHistoricTaskInstanceEntityManager();
        HistoricTaskInstanceEntity hiTask = hiTaskMgr.findById(task.getId());
        if (hiTask != null) {
            hiTask.setEndTime(now);
            hiTask.setHandlerId(userId);
            hiTask.setDecision(task.getDecision());
            hiTask.setOpinion(task.getOpinion());
            hiTaskMgr.update(hiTask);
        }
        CommentEntityManager commentMgr = commandContext.getCommentEntityManager();
        CommentEntity comment = commentMgr.create();
        comment.setTaskId(task.getId());
        comment.setProcessInstanceId(task.getProcessInstanceId());
        comment.setUserId(userId);
        comment.setUserName(WfUtils.findUserName(userId));
        comment.setType("comment");
        comment.setDecision(task.getDecision());
        comment.setMessage(task.getOpinion());
        comment.setActivityName(task.getName());
        comment.setTime(now);
        commentMgr.insert(comment);
        DeleteServiceHelper.delete(IdentityLinkEntity.ENTITY_NUMBER, new QFilter[] {new QFilter("taskid", "=", task.getId())});
        commandContext.getTaskEntityManager().delete(task.getId());
    }

    /**
     * Whether the variables hold a decision for the task; when they do, the task takes over the
     * decision and the opinion.
     */
    public boolean isValidate(TaskEntity task, Map<String, Object> variables) {
        if (variables == null || WfUtils.isEmptyString(variables.get(DECISION))) {
            return false;
        }
        setHandleInfo(task, variables);
        return true;
    }

    /** The task takes over the decision and the opinion that the variables hold. */
    public void setHandleInfo(TaskEntity task, Map<String, Object> variables) {
        if (variables == null) {
            return;
        }
        if (variables.get(DECISION) != null) {
            task.setDecision(String.valueOf(variables.get(DECISION)));
        }
        Object opinion = variables.get(OPINION);
        if (opinion instanceof ILocaleString) {
            task.setOpinion((ILocaleString) opinion);
        } else if (opinion instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, String> texts = (Map<String, String>) opinion;
            task.setOpinion(LocaleString.fromMap(texts));
        } else if (opinion != null) {
            task.setOpinion(new LocaleString(opinion.toString()));
        }
    }

    /** The handling user the variables name, else the request's user. */
    public static Long getHandler(Map<String, Object> variables) {
        Object userId = variables == null ? null : variables.get(HANDLER);
        return userId == null ? WfUtils.getCurrentUser() : Long.valueOf(String.valueOf(userId));
    }

    /** Plans one compensation job that finishes the quick-completed tasks. */
    public void planBatchCompensationTaskJob(List<TaskEntity> tasks, Map<String, Object> variables) {
        if (!tasks.isEmpty()) {
            planJob(tasks, variables);
        }
    }

    public void planCompensationTaskJob(TaskEntity task, Map<String, Object> variables) {
        planJob(Collections.singletonList(task), variables);
    }

    private void planJob(List<TaskEntity> tasks, Map<String, Object> variables) {
        Map<String, Object> payload = new HashMap<>(4);
        payload.put(TaskCompensationJobHandler.TASK_IDS, tasks.stream().map(TaskEntity::getId).collect(Collectors.toList()));
        payload.put(TaskCompensationJobHandler.USER_ID, getHandler(variables));
        payload.put(TaskCompensationJobHandler.VARIABLES, variables);
        payload.put("_requestContext_", WfUtils.dumpRequestContext(RequestContext.get()));
        JobEntityManager jobMgr = Context.getCommandContext().getJobEntityManager();
        JobEntity job = jobMgr.create();
        TaskEntity first = tasks.get(0);
        job.setJobType("message");
        job.setJobHandlerType(TaskCompensationJobHandler.TYPE);
        job.setJobHandlerConfiguration(SerializationUtils.toJsonString(payload));
        job.setRetries(JOB_RETRIES);
        job.setProcessInstanceId(first.getProcessInstanceId());
        job.setProcessDefinitionId(first.getProcessDefinitionId());
        job.setBusinessKey(first.getBusinessKey());
        job.setEntityNumber(first.getEntityNumber());
        job.getDynamicObject().set("createdate", WfUtils.now());
        jobMgr.insert(job);
    }

    /** Writes one operation log naming the user, the tasks' bills and the opinion. */
    public void addOperationLogForTasks(CommandContext commandContext, List<TaskEntity> tasks, Map<String, Object> variables,
        Long userId) {
        if (tasks.isEmpty()) {
            return;
        }
        String billNos = tasks.stream().map(TaskEntity::getBillNo).collect(Collectors.joining(","));
        ILocaleString opinion = tasks.get(0).getOpinion();
        WfUtils.addOpLog(TaskEntityImpl.ENTITY_NUMBER, "submit", new MultiLangEnumBridge("提交审批任务", "TaskHelper_1", "bos-wf-engine"),
            new MultiLangEnumBridge("%1$s批量处理了单据“%2$s”的任务，意见：%3$s", "TaskHelper_2", "bos-wf-engine"),
            WfUtils.findUserName(userId == null ? getHandler(variables) : userId), billNos, opinion == null ? "" : opinion);
    }
}
