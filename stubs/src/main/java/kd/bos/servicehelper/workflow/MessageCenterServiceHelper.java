// Stands in for the platform: the message centre's links and to-dos (rows of msg_todo).
package kd.bos.servicehelper.workflow;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class MessageCenterServiceHelper {
    public static final String STATE_UNDEALT = "undealt";
    public static final String STATE_DEALT = "dealt";
    public static final String PROCINST_RUNNING = "running";
    public static final String PROCINST_COMPLETED = "completed";

    private static final String TODO = "msg_todo";

    private MessageCenterServiceHelper() {
    }

    /** The links that open the form of the record: "data" on the PC, "mobData" on mobiles. */
    public static Map<String, Object> builMessageUrl(String formId, String mobFormId, Long pkId, Map<String, Object> params) {
        StringBuilder query = new StringBuilder();
        if (pkId != null) {
            query.append("&pkId=").append(pkId);
        }
        for (Map.Entry<String, Object> param : params.entrySet()) {
            query.append('&').append(param.getKey()).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), StandardCharsets.UTF_8));
        }
        String base = RequestContext.get().getClientFullContextPath();
        base = base == null ? "" : base;
        Map<String, Object> result = new HashMap<>(2);
        result.put("data", base + "/index.html?formId=" + formId + query);
        result.put("mobData", base + "/mobile.html?form=" + mobFormId + query);
        return result;
    }

    /** Creates the undealt to-do of the task on the channel for each user who has none there yet. */
    public static void createToDo(String channel, Long taskId, Long processInstanceId, String title, String content,
            List<Long> userIds) {
        Set<Long> existing = new HashSet<>();
        for (DynamicObject todo : load(channel, taskId, userIds)) {
            existing.add(todo.getLong("userid"));
        }
        List<DynamicObject> todos = new ArrayList<>();
        for (Long userId : userIds) {
            if (existing.add(userId)) {
                DynamicObject todo = new DynamicObject(EntityMetadataCache.getDataEntityType(TODO));
                todo.set("taskid", taskId);
                todo.set("userid", userId);
                todo.set("channel", channel);
                todo.set("title", title);
                todo.set("content", content);
                todo.set("state", STATE_UNDEALT);
                todo.set("processinstanceid", processInstanceId);
                todo.set("procinststate", PROCINST_RUNNING);
                todo.set("createdate", new Date());
                todos.add(todo);
            }
        }
        SaveServiceHelper.save(todos.toArray(new DynamicObject[0]));
    }

    /** Marks the users' to-dos of the task dealt (all users when none are named). */
    public static void dealToDo(String channel, Long taskId, List<Long> userIds) {
        DynamicObject[] todos = load(channel, taskId, userIds);
        for (DynamicObject todo : todos) {
            todo.set("state", STATE_DEALT);
            todo.set("modifydate", new Date());
        }
        SaveServiceHelper.save(todos);
    }

    /** Removes the users' to-dos of the task (all users when none are named). */
    public static void deleteToDo(String channel, Long taskId, List<Long> userIds) {
        DeleteServiceHelper.delete(TODO, filters(channel, taskId, userIds));
    }

    /** How many of the users' to-dos of the task are in that state. */
    public static int countToDo(String channel, Long taskId, List<Long> userIds, String state) {
        int count = 0;
        for (DynamicObject todo : load(channel, taskId, userIds)) {
            count += state.equals(todo.getString("state")) ? 1 : 0;
        }
        return count;
    }

    /** The process instance's state as its to-dos on the channel show it. */
    public static void updateProcessInstanceState(String channel, Long processInstanceId, String state) {
        DynamicObject[] todos = BusinessDataServiceHelper.load(TODO, "id,procinststate", new QFilter[] {
            new QFilter("channel", "=", channel), new QFilter("processinstanceid", "=", processInstanceId)});
        for (DynamicObject todo : todos) {
            todo.set("procinststate", state);
            todo.set("modifydate", new Date());
        }
        SaveServiceHelper.save(todos);
    }

    /** Removes every to-do of the process instance on the channel. */
    public static void deleteToDoByProcessInstance(String channel, Long processInstanceId) {
        DeleteServiceHelper.delete(TODO, new QFilter[] {new QFilter("channel", "=", channel),
            new QFilter("processinstanceid", "=", processInstanceId)});
    }

    private static DynamicObject[] load(String channel, Long taskId, List<Long> userIds) {
        return BusinessDataServiceHelper.load(TODO, "id,userid,state", filters(channel, taskId, userIds));
    }

    private static QFilter[] filters(String channel, Long taskId, List<Long> userIds) {
        List<QFilter> filters = new ArrayList<>(3);
        filters.add(new QFilter("channel", "=", channel));
        filters.add(new QFilter("taskid", "=", taskId));
        if (userIds != null && !userIds.isEmpty()) {
            filters.add(new QFilter("userid", "in", userIds));
        }
        return filters.toArray(new QFilter[0]);
    }
}
