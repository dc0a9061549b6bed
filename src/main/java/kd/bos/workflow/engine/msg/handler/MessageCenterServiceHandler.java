/*
 * Maps each to-do and process-instance event of one message-centre channel onto a single
 * MessageCenterServiceHelper call. Every call passes the channel number kept by the base class.
 * Only createToDo reads the MessageContext, and only for its process instance id. The instance
 * events take that id as a parameter.
 */
package kd.bos.workflow.engine.msg.handler;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.servicehelper.workflow.MessageCenterServiceHelper;
import kd.bos.workflow.engine.msg.AbstractMessageServiceHandler;
import kd.bos.workflow.engine.msg.ctx.MessageContext;
import kd.bos.workflow.engine.msg.info.ToDoInfo;

/**
 * A channel of the platform's message centre: the to-dos are kept there.
 */
public class MessageCenterServiceHandler extends AbstractMessageServiceHandler {

    public MessageCenterServiceHandler(String channel) {
        super(channel);
    }

    @Override
    public void createToDo(MessageContext ctx, ToDoInfo info) {
        MessageCenterServiceHelper.createToDo(channel, info.getTaskId(), ctx.getProcessInstanceId(), info.getTitle(),
                info.getContent(), info.getUserIds());
    }

    @Override
    public void dealToDo(MessageContext ctx, ToDoInfo info) {
        MessageCenterServiceHelper.dealToDo(channel, info.getTaskId(), info.getUserIds());
    }

    @Override
    public void deleteToDo(MessageContext ctx, ToDoInfo info) {
        MessageCenterServiceHelper.deleteToDo(channel, info.getTaskId(), info.getUserIds());
    }

    @Override
    public void checkTodo(MessageContext ctx, ToDoInfo info) {
        // Counts only the to-dos in the undealt state for this task and these users on this
        // channel.
        int undealt = MessageCenterServiceHelper.countToDo(channel, info.getTaskId(), info.getUserIds(),
                MessageCenterServiceHelper.STATE_UNDEALT);
        // Any positive count fails. For example, 2 undealt to-dos raise a KDBizException naming
        // the channel, the task id and 2, while 0 lets the check pass.
        if (undealt > 0) {
            throw new KDBizException(ResManager.loadKDString("渠道[%1$s]上任务[%2$s]仍有%3$s条待办未处理。",
                    "MessageCenterServiceHandler_1", "bos-wf-engine", channel, info.getTaskId(), undealt));
        }
    }

    @Override
    public void completeProcessInstance(MessageContext ctx, Long processInstanceId) {
        // Completion changes the instance's state on the channel, with the completed constant, and
        // does not delete its to-dos.
        MessageCenterServiceHelper.updateProcessInstanceState(channel, processInstanceId,
                MessageCenterServiceHelper.PROCINST_COMPLETED);
    }

    @Override
    public void deleteProcessInstance(MessageContext ctx, Long processInstanceId) {
        // Unlike completion, deletion goes through the call that deletes to-dos by process
        // instance.
        MessageCenterServiceHelper.deleteToDoByProcessInstance(channel, processInstanceId);
    }

    @Override
    public void startProcessInstance(MessageContext ctx, Long processInstanceId) {
        // Start uses the same state call as completion, with the running constant.
        MessageCenterServiceHelper.updateProcessInstanceState(channel, processInstanceId,
                MessageCenterServiceHelper.PROCINST_RUNNING);
    }
}
