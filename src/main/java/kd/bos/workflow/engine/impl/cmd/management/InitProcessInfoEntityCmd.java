package kd.bos.workflow.engine.impl.cmd.management;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;

public class InitProcessInfoEntityCmd implements Command<Object> {
    public InitProcessInfoEntityCmd(Long p0) {
    }
    public  Object execute(CommandContext p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
