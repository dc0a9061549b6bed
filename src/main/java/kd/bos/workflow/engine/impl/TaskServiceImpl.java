package kd.bos.workflow.engine.impl;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.workflow.component.approvalrecord.IApprovalRecordItem;
import kd.bos.workflow.engine.impl.cfg.ProcessEngineConfigurationImpl;
import kd.bos.workflow.engine.TaskService;

public class TaskServiceImpl implements TaskService {

    private final ProcessEngineConfigurationImpl processEngineConfiguration;

    public TaskServiceImpl(ProcessEngineConfigurationImpl processEngineConfiguration) {
        this.processEngineConfiguration = processEngineConfiguration;
    }

    @Override
    public List<IApprovalRecordItem> getAutoCoordinateRecordCmd(Long p0) {
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public List<IApprovalRecordItem> getCoordinatorRecordByTaskIdsCmd(List<Long> p0) {
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public List<IApprovalRecordItem> getCoordinatorRecordCmd(Long p0) {
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public List<Map<String, Object>> getNextUserTaskNode(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
