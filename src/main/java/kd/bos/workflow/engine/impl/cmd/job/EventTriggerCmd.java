package kd.bos.workflow.engine.impl.cmd.job;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;

public class EventTriggerCmd implements Command<Object> {
    public EventTriggerCmd(String p0, String p1) {
    }
    public  Object execute(CommandContext p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
