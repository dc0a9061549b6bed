package kd.bos.workflow.engine.impl;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.workflow.engine.impl.cfg.ProcessEngineConfigurationImpl;
import kd.bos.workflow.engine.ManagementService;

public class ManagementServiceImpl implements ManagementService {

    private final ProcessEngineConfigurationImpl processEngineConfiguration;

    public ManagementServiceImpl(ProcessEngineConfigurationImpl processEngineConfiguration) {
        this.processEngineConfiguration = processEngineConfiguration;
    }

    @Override
    public void validateDelegateSetting(Long p0, Object p1, Object p2) {
        throw new UnsupportedOperationException("TODO");
    }
}
