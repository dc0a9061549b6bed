package kd.bos.workflow.engine.msg.util.yzj;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.workflow.engine.msg.ctx.MessageContext;
import kd.bos.workflow.engine.msg.info.ToDoInfo;
import kd.bos.workflow.engine.msg.model.yzj.YzjToDoProperty;
import kd.bos.workflow.engine.msg.model.yzj.YzjToDoState;

public class YunzhijiaToDoUtil {
    public static  JSONObject buildYzjBodyData(ToDoInfo p0, YzjToDoProperty p1, Object p2, YzjToDoState p3, String p4) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  List<YzjToDoProperty> transformToDo(MessageContext p0, ToDoInfo p1, YzjToDoState p2, String p3) {
        throw new UnsupportedOperationException("TODO");
    }
}
