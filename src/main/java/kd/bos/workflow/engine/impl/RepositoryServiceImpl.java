package kd.bos.workflow.engine.impl;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.orm.query.QFilter;
import kd.bos.workflow.bpmn.model.BpmnModel;
import kd.bos.workflow.engine.impl.cfg.ProcessEngineConfigurationImpl;
import kd.bos.workflow.engine.RepositoryService;

public class RepositoryServiceImpl implements RepositoryService {

    private final ProcessEngineConfigurationImpl processEngineConfiguration;

    public RepositoryServiceImpl(ProcessEngineConfigurationImpl processEngineConfiguration) {
        this.processEngineConfiguration = processEngineConfiguration;
    }

    @Override
    public <T> List<T> findEntitiesByFilters(String p0, QFilter[] p1, String p2, String p3) {
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public Object findEntityById(Long p0, String p1, String p2) {
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public BpmnModel getBpmnModel(Long p0, Long p1) {
        throw new UnsupportedOperationException("TODO");
    }
}
