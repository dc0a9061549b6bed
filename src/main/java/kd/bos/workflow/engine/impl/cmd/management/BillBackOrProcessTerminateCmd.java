package kd.bos.workflow.engine.impl.cmd.management;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.ExecutionEntity;

public class BillBackOrProcessTerminateCmd implements Command<Object> {
    public BillBackOrProcessTerminateCmd(ExecutionEntity p0, String p1, ILocaleString p2, String p3) {
    }
    public  Object execute(CommandContext p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
