package kd.bos.workflow.engine.msg.handler;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.workflow.engine.msg.AbstractMessageServiceHandler;
import kd.bos.workflow.engine.msg.MessageServiceUtil;
import kd.bos.workflow.engine.msg.ctx.MessageContext;
import kd.bos.workflow.engine.msg.info.ToDoInfo;
import kd.bos.workflow.engine.msg.model.yzj.YzjToDoProperty;
import kd.bos.workflow.engine.msg.model.yzj.YzjToDoState;
import kd.bos.workflow.engine.msg.util.yzj.YunzhijiaCommonUtil;
import kd.bos.workflow.engine.msg.util.yzj.YunzhijiaToDoUtil;

/**
 * A channel of the external messaging (yunzhijia) server: the to-dos are sent there over HTTP.
 */
public class YunzhijiaServiceHandler extends AbstractMessageServiceHandler {

    /** Channels whose number starts so are served here. */
    public static final String YUNZHIJIA = "yunzhijia";

    /**
     * This prefix also begins with "yunzhijia", so it has to be tested before the plain prefix.
     */
    private static final String ECO = "yunzhijiaeco";

    /** The server's to-do type: "yunzhijiaeco" for that channel, else "yunzhijia". */
    private final String type;

    public YunzhijiaServiceHandler(String channel) {
        super(channel);
        // For example, channel "yunzhijiaeco2" gives type "yunzhijiaeco", while "yunzhijia" or
        // "yunzhijia_x" gives "yunzhijia". The constructor does not check the prefix, so any
        // channel without the eco prefix gets "yunzhijia".
        this.type = channel.startsWith(ECO) ? ECO : YUNZHIJIA;
    }

    @Override
    public void createToDo(MessageContext ctx, ToDoInfo info) {
        send(ctx, info, YzjToDoState.CREATE);
    }

    @Override
    public void dealToDo(MessageContext ctx, ToDoInfo info) {
        send(ctx, info, YzjToDoState.DEAL);
    }

    @Override
    public void deleteToDo(MessageContext ctx, ToDoInfo info) {
        send(ctx, info, YzjToDoState.DELETE);
    }

    @Override
    public void checkTodo(MessageContext ctx, ToDoInfo info) {
        // Each property is checked in its own request, so a user's undealt to-dos are reported for
        // that user alone.
        for (YzjToDoProperty property : YunzhijiaToDoUtil.transformToDo(ctx, info, YzjToDoState.CHECK, type)) {
            JSONObject body = YunzhijiaToDoUtil.buildYzjBodyData(info, property, ctx, YzjToDoState.CHECK, type);
            JSONObject data = YunzhijiaCommonUtil.sendHttpRequest(property, body, YzjToDoState.CHECK, type).getJSONObject("data");
            // The first property whose response has an undelCount above 0 throws, naming that
            // property's user. The properties after it are never queried.
            if (data.getIntValue("undelCount") > 0) {
                throw new KDBizException(ResManager.loadKDString("云之家上任务[%1$s]的用户[%2$s]仍有待办未处理。",
                        "YunzhijiaServiceHandler_1", "bos-wf-engine", info.getTaskId(), property.getUserid()));
            }
        }
    }

    @Override
    public void completeProcessInstance(MessageContext ctx, Long processInstanceId) {
        sendProcess(processInstanceId, YzjToDoState.PROCESS_COMPLETE);
    }

    @Override
    public void deleteProcessInstance(MessageContext ctx, Long processInstanceId) {
        sendProcess(processInstanceId, YzjToDoState.PROCESS_DELETE);
    }

    @Override
    public void startProcessInstance(MessageContext ctx, Long processInstanceId) {
        sendProcess(processInstanceId, YzjToDoState.PROCESS_START);
    }

    private void send(MessageContext ctx, ToDoInfo info, YzjToDoState state) {
        // Sends one request per property and ignores the responses. If a request throws, the
        // properties after it are not sent.
        for (YzjToDoProperty property : YunzhijiaToDoUtil.transformToDo(ctx, info, state, type)) {
            YunzhijiaCommonUtil.sendHttpRequest(property,
                    YunzhijiaToDoUtil.buildYzjBodyData(info, property, ctx, state, type), state, type);
        }
    }

    private void sendProcess(Long processInstanceId, YzjToDoState state) {
        // Only the app id is set; the other two arguments are null because a process event is not
        // addressed to a task's users. getConfigCenterProperty ignores the "global" group and
        // looks the key up alone.
        YzjToDoProperty property = new YzjToDoProperty(
                (String) MessageServiceUtil.getConfigCenterProperty("global", YunzhijiaToDoUtil.KEY_APPID), null, null);
        // The body carries only the app id and the instance id; the MessageContext is not used for
        // process events.
        JSONObject body = new JSONObject();
        body.put("appid", property.getAppId());
        body.put("processinstanceid", processInstanceId);
        YunzhijiaCommonUtil.sendHttpRequest(property, body, state, type);
    }
}
