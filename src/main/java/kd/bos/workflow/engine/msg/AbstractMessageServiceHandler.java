package kd.bos.workflow.engine.msg;

import kd.bos.workflow.engine.msg.ctx.MessageContext;
import kd.bos.workflow.engine.msg.info.ToDoInfo;

/**
 * Carries the to-dos of one message channel: creates, deals, deletes and checks a task's to-dos and
 * reflects what happens to the process instance.
 */
public abstract class AbstractMessageServiceHandler {

    /** The number of the channel (msg_channel) this handler serves. */
    protected final String channel;

    protected AbstractMessageServiceHandler(String channel) {
        this.channel = channel;
    }

    public abstract void createToDo(MessageContext ctx, ToDoInfo info);

    public abstract void dealToDo(MessageContext ctx, ToDoInfo info);

    public abstract void deleteToDo(MessageContext ctx, ToDoInfo info);

    /** Fails while a to-do of the task's users is still undealt on the channel. */
    public abstract void checkTodo(MessageContext ctx, ToDoInfo info);

    public abstract void completeProcessInstance(MessageContext ctx, Long processInstanceId);

    public abstract void deleteProcessInstance(MessageContext ctx, Long processInstanceId);

    public abstract void startProcessInstance(MessageContext ctx, Long processInstanceId);
}
