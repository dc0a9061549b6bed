package kd.bos.workflow.engine;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricActivityInstanceEntity;

public interface HistoryService {
     List<HistoricActivityInstanceEntity> getHistoricActivityByActivityType(Set<Long> p0, String p1, String p2, String p3);
     List<HistoricActivityInstanceEntity> getHistoricActivityByBusinessKeysAndActType(Set<String> p0, String p1, String p2, String p3);
}
