package kd.bos.workflow.service.impl;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.workflow.engine.HistoryService;
import kd.bos.workflow.engine.ManagementService;
import kd.bos.workflow.engine.RepositoryService;
import kd.bos.workflow.engine.TaskService;
import kd.bos.workflow.engine.dynprocess.freeflow.WFFlowElement;
import kd.bos.workflow.engine.impl.cfg.ProcessEngineConfigurationImpl;
import kd.bos.workflow.engine.impl.cmd.ActivateProcessDefinitionCmd;
import kd.bos.workflow.engine.impl.cmd.SuspendProcessDefinitionCmd;
import kd.bos.workflow.service.IWorkflowCoreService;
import kd.bos.workflow.service.WorkflowService;
import kd.bos.workflow.task.service.MessageLogService;
import kd.bos.workflow.task.service.impl.MessageLogServiceImpl;

/**
 * The workflow service: builds the engine configuration on first use and answers from the
 * database through it.
 */
public class WorkflowServiceImpl implements WorkflowService, IWorkflowCoreService {

    private volatile ProcessEngineConfigurationImpl processEngineConfiguration;

    private final MessageLogService messageLogService = new MessageLogServiceImpl();

    public ProcessEngineConfigurationImpl getProcessEngineConfiguration() {
        if (processEngineConfiguration == null) {
            synchronized (this) {
                if (processEngineConfiguration == null) {
                    processEngineConfiguration = new ProcessEngineConfigurationImpl();
                }
            }
        }
        return processEngineConfiguration;
    }

    @Override
    public <T> T getService(Class<T> serviceClass) {
        if (serviceClass.isInstance(messageLogService)) {
            return serviceClass.cast(messageLogService);
        }
        return serviceClass.cast(this);
    }

    @Override
    public void applyWorkflowMultiLanguageWords4ModelAndTpl(Map<String, Object> p0) {
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public void disableProcess(Long p0) {
        getProcessEngineConfiguration().getCommandExecutor().execute(new SuspendProcessDefinitionCmd(p0, null, null));
    }

    @Override
    public void enableProcess(Long p0) {
        getProcessEngineConfiguration().getCommandExecutor().execute(new ActivateProcessDefinitionCmd(p0, null, null));
    }

    @Override
    public List<Map<String, Object>> getEnabledProcDefByEntityNumber(String p0) {
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public HistoryService getHistoryService() {
        return getProcessEngineConfiguration().getHistoryService();
    }

    @Override
    public ManagementService getManagementService() {
        return getProcessEngineConfiguration().getManagementService();
    }

    @Override
    public Map<String, Object> getProcDefById(Long p0) {
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public Map<String, Object> getProcDefByNumberAndVerson(String p0, String p1) {
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public List<WFFlowElement> getProcElementsByProcDefId(Long p0) {
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public List<WFFlowElement> getProcElementsBySchemeId(Long p0) {
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public List<WFFlowElement> getProcElementsBySchemeNumber(String p0) {
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public Map<String, Object> getProcSchemeBySchemeId(Long p0) {
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public Map<String, Object> getProcSchemeBySchemeNumber(String p0) {
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public List<Map<String, Object>> getProcSchemesByProcDefId(Long p0) {
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public Object getProcessCategoryData() {
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public Object getProcessTemplateCategoryData() {
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public RepositoryService getRepositoryService() {
        return getProcessEngineConfiguration().getRepositoryService();
    }

    @Override
    public TaskService getTaskService() {
        return getProcessEngineConfiguration().getTaskService();
    }

    @Override
    public Map<String, Object> getVariablesByProcInstId(Long p0, String[] p1) {
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public Object getWorkflowModelMultiLanguageIdsByAppId(String p0) {
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public List<Map<String, Object>> getWorkflowModelResourceIdsByCategoryId(Long p0) {
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public List<Map<String, Object>> getWorkflowResourceIdsByCategoryId(Long p0) {
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public Object getWorkflowTemplateMultiLanguageIdsByCategoryId(Long p0) {
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public Map<String, Object> makeWorkflowMultiLanguagePackage4ModelAndTpl(Map<String, Object> p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
