package kd.bos.workflow.engine.impl.handler;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;

public abstract class AbstractDeleteDatasByTimeHandler implements Command<Void> {
    protected String key;
    protected Map<String, Object> parameters;
    public Void execute(CommandContext p0) {
        throw new UnsupportedOperationException("TODO");
    }
    protected abstract  Date executeBatchDelete(CommandContext p0, Date p1, Date p2, Map<String, Object> p3);
    protected abstract  String[] getMaxDeleteSql();
    protected abstract  String[] getStartTimeSql();
    protected  void initValues(String p0, Map<String, Object> p1) {
        throw new UnsupportedOperationException("TODO");
    }
}
