package kd.bos.workflow.engine.msg.info;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A task's to-do as a message job carries it (JSON in the job's configuration): the task, its
 * users, what to do with the to-do (state) and its text.
 */
public class ToDoInfo {

    /** What the job does with the to-do or the process instance. */
    public enum State {
        NEW, DEAL, DELETE, DELETEANDCREATE, ONLYCHECK, COMPLETE, TERMINATE, START, PROCESSRESTART
    }

    private Long taskId;

    private List<Long> userIds = new ArrayList<>();

    private State state;

    private String notifyType;

    private String todoType;

    private String title;

    private String content;

    private Map<String, Object> params = new HashMap<>();

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public List<Long> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<Long> userIds) {
        this.userIds = userIds;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    /** The channel(s) the to-do was planned for, e.g. "yunzhijia". */
    public String getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    /** The kind of to-do: "coordinate", "transfer" or the task's own. */
    public String getTodoType() {
        return todoType;
    }

    public void setTodoType(String todoType) {
        this.todoType = todoType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
