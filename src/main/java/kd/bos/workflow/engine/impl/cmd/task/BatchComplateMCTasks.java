package kd.bos.workflow.engine.impl.cmd.task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.entity.management.SuspensionState;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.IdentityLinkEntity;
import kd.bos.workflow.engine.impl.persistence.entity.task.TaskEntity;
import kd.bos.workflow.engine.impl.util.TaskHelper;

/**
 * The steps of a batch completion of tasks: signing the tasks as being handled, checking them,
 * and finishing them when the compensation job runs.
 */
public class BatchComplateMCTasks {

    /** The tasks batches are handling now ("scope:taskId"). */
    private static final Set<String> HANDLING = new HashSet<>();

    /**
     * Signs the tasks as being handled. False, signing none, when there are no ids or one of them
     * is already being handled.
     */
    protected boolean checkTasks(Long[] taskIds, Object scope) {
        if (taskIds == null || taskIds.length == 0) {
            return false;
        }
        synchronized (HANDLING) {
            for (Long taskId : taskIds) {
                if (HANDLING.contains(scope + ":" + taskId)) {
                    return false;
                }
            }
            for (Long taskId : taskIds) {
                HANDLING.add(scope + ":" + taskId);
            }
        }
        return true;
    }

    protected void removeTaskCacheSign(Long[] taskIds, Object scope) {
        if (taskIds != null) {
            synchronized (HANDLING) {
                for (Long taskId : taskIds) {
                    HANDLING.remove(scope + ":" + taskId);
                }
            }
        }
    }

    /** The tasks with these ids; a compensation run also finds the quick-completed (hidden) ones. */
    protected List<TaskEntity> getTaskEntityList(CommandContext commandContext, boolean compensation, Object scope,
        Long[] taskIds) {
        return commandContext.getTaskEntityManager().findByTaskIds(taskIds, compensation);
    }

    /** A copy of the variables with the opinion (when given) and the handling user added. */
    protected Map<String, Object> getVariables(CommandContext commandContext, Map<String, Object> variables,
        ILocaleString opinion, Long userId) {
        Map<String, Object> result = variables == null ? new HashMap<>() : new HashMap<>(variables);
        if (opinion != null) {
            result.put(TaskHelper.OPINION, opinion);
        }
        result.put(TaskHelper.HANDLER, getUserId(userId));
        return result;
    }

    /**
     * Checks each task (with verify: not suspended and the handling user is its participant); the
     * tasks that pass take over the decision and opinion of the variables. The map holds
     * failedCount, successCount, handleTaskNotice and taskEntityList (the tasks that passed).
     */
    protected Map<String, Object> setTaskComplate(CommandContext commandContext, List<TaskEntity> tasks, boolean verify,
        Map<String, Object> variables, StringBuilder failedBillnos, JSONArray successIds) {
        TaskHelper taskHelper = commandContext.getProcessEngineConfiguration().getTaskHelper();
        Long userId = TaskHelper.getHandler(variables);
        StringBuilder notice = new StringBuilder();
        List<TaskEntity> passed = new ArrayList<>(tasks.size());
        int failedCount = 0;
        for (TaskEntity task : tasks) {
            String error = verify ? verify(task, userId) : null;
            if (error != null) {
                failedCount++;
                notice.append(error);
                failedBillnos.append(failedBillnos.length() > 0 ? "," : "").append(task.getBillNo());
                continue;
            }
            taskHelper.setHandleInfo(task, variables);
            passed.add(task);
            successIds.add(task.getId());
        }
        Map<String, Object> result = new HashMap<>(4);
        result.put("failedCount", failedCount);
        result.put("successCount", passed.size());
        result.put("handleTaskNotice", notice);
        result.put("taskEntityList", passed);
        return result;
    }

    private String verify(TaskEntity task, Long userId) {
        if (task.getDynamicObject().getInt("suspensionstate") == SuspensionState.SUSPENDED.getStateCode()) {
            return String.format(ResManager.loadKDString("单据“%s”的任务已挂起，无法处理。", "BatchComplateMCTasks_1",
                "bos-wf-engine"), task.getBillNo());
        }
        if (!QueryServiceHelper.exists(IdentityLinkEntity.ENTITY_NUMBER, new QFilter[] {new QFilter("taskid", "=", task.getId()),
            new QFilter("userid", "=", userId), new QFilter("type", "=", "participant")})) {
            return String.format(ResManager.loadKDString("您不是单据“%s”的任务的参与人，无法处理。", "BatchComplateMCTasks_2",
                "bos-wf-engine"), task.getBillNo());
        }
        return null;
    }

    /** Finishes the quick-completed tasks as the given user (see TaskHelper.completeTask). */
    protected void handleTaskWhenCompensation(CommandContext commandContext, List<TaskEntity> tasks,
        Map<String, Object> variables, Long userId) {
        TaskHelper taskHelper = commandContext.getProcessEngineConfiguration().getTaskHelper();
        for (TaskEntity task : tasks) {
            taskHelper.setHandleInfo(task, variables);
            taskHelper.completeTask(task, getUserId(userId));
        }
    }

    /**
     * The result as JSON: success, successCount, failedCount (ids of no task count as failures),
     * successIds and a message naming what failed. Without tasks (the run broke off before finding
     * them) it is no success.
     */
    protected String getResultOfTaskComplate(int taskBalance, int failedCount, int successCount, JSONArray successIds,
        StringBuilder failedBillnos, List<TaskEntity> tasks) {
        int failed = failedCount + taskBalance;
        StringBuilder message = new StringBuilder();
        if (taskBalance > 0) {
            message.append(String.format(ResManager.loadKDString("%s个任务不存在或已处理。", "BatchComplateMCTasks_3",
                "bos-wf-engine"), taskBalance));
        }
        if (failedBillnos.length() > 0) {
            message.append(String.format(ResManager.loadKDString("单据“%s”处理失败。", "BatchComplateMCTasks_4",
                "bos-wf-engine"), failedBillnos));
        }
        JSONObject result = new JSONObject();
        result.put("success", tasks != null && failed == 0);
        result.put("successCount", successCount);
        result.put("failedCount", failed);
        result.put("successIds", successIds);
        result.put("message", message.toString());
        return result.toJSONString();
    }

    /** The given user, or the request's user when none is given. */
    protected Long getUserId(Long userId) {
        return WfUtils.isEmpty(userId) ? WfUtils.getCurrentUser() : userId;
    }
}
