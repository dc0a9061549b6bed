package kd.bos.workflow.engine.impl;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricActivityInstanceEntity;
import kd.bos.workflow.engine.impl.cfg.ProcessEngineConfigurationImpl;
import kd.bos.workflow.engine.HistoryService;

public class HistoryServiceImpl implements HistoryService {

    private final ProcessEngineConfigurationImpl processEngineConfiguration;

    public HistoryServiceImpl(ProcessEngineConfigurationImpl processEngineConfiguration) {
        this.processEngineConfiguration = processEngineConfiguration;
    }

    @Override
    public List<HistoricActivityInstanceEntity> getHistoricActivityByActivityType(Set<Long> p0, String p1, String p2, String p3) {
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public List<HistoricActivityInstanceEntity> getHistoricActivityByBusinessKeysAndActType(Set<String> p0, String p1, String p2, String p3) {
        throw new UnsupportedOperationException("TODO");
    }
}
