package kd.bos.workflow.engine.impl.handler;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;

public abstract class AbstractDeleteDatasByTimeDirectlyHandler extends AbstractDeleteDatasByTimeHandler {
    protected String key;
    protected abstract  Date executeBatchDelete(CommandContext p0, Date p1, Date p2, Map<String, Object> p3);
    protected abstract  String getDeleteSql();
    protected abstract  String[] getMaxDeleteSql();
    protected abstract  String[] getStartTimeSql();
    protected  void initValues(String p0, Map<String, Object> p1) {
        throw new UnsupportedOperationException("TODO");
    }
}
