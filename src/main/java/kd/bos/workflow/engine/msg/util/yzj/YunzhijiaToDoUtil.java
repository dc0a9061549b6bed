package kd.bos.workflow.engine.msg.util.yzj;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.workflow.engine.msg.MessageServiceUtil;
import kd.bos.workflow.engine.msg.ctx.MessageContext;
import kd.bos.workflow.engine.msg.info.ToDoInfo;
import kd.bos.workflow.engine.msg.model.yzj.YzjToDoProperty;
import kd.bos.workflow.engine.msg.model.yzj.YzjToDoState;

/**
 * Builds the to-do requests of the external messaging (yunzhijia) server.
 */
public class YunzhijiaToDoUtil {

    /** Setting: the app id the to-dos are kept under on the server. */
    public static final String KEY_APPID = "yzj.appid";

    private YunzhijiaToDoUtil() {
    }

    /** One request per user of the to-do who has an open id on the server (bos_user.useropenid). */
    public static List<YzjToDoProperty> transformToDo(MessageContext ctx, ToDoInfo info, YzjToDoState state, String type) {
        String appId = (String) MessageServiceUtil.getConfigCenterProperty("global", KEY_APPID);
        List<YzjToDoProperty> properties = new ArrayList<>(info.getUserIds().size());
        for (DynamicObject user : QueryServiceHelper.query("bos_user", "id, useropenid",
                new QFilter[] {new QFilter("id", "in", info.getUserIds())})) {
            if (StringUtils.isNotBlank(user.getString("useropenid"))) {
                properties.add(new YzjToDoProperty(appId, user.getString("useropenid"), info.getTaskId()));
            }
        }
        return properties;
    }

    /** The body of a to-do request; ctx, when given, names the process instance. */
    public static JSONObject buildYzjBodyData(ToDoInfo info, YzjToDoProperty property, MessageContext ctx,
            YzjToDoState state, String type) {
        JSONObject body = new JSONObject();
        body.put("appid", property.getAppId());
        body.put("sourceitemid", property.getSourceId());
        body.put("openid", property.getUserid());
        if (state == YzjToDoState.CREATE) {
            body.put("title", info.getTitle());
            body.put("content", info.getContent());
        }
        if (ctx != null) {
            body.put("processinstanceid", ctx.getProcessInstanceId());
        }
        return body;
    }
}
