package kd.bos.workflow.service;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.workflow.engine.HistoryService;
import kd.bos.workflow.engine.ManagementService;
import kd.bos.workflow.engine.RepositoryService;
import kd.bos.workflow.engine.TaskService;
import kd.bos.workflow.engine.dynprocess.freeflow.WFFlowElement;

public interface WorkflowService {
     void applyWorkflowMultiLanguageWords4ModelAndTpl(Map<String, Object> p0);
     void disableProcess(Long p0);
     void enableProcess(Long p0);
     List<Map<String, Object>> getEnabledProcDefByEntityNumber(String p0);
     HistoryService getHistoryService();
     ManagementService getManagementService();
     Map<String, Object> getProcDefById(Long p0);
     Map<String, Object> getProcDefByNumberAndVerson(String p0, String p1);
     List<WFFlowElement> getProcElementsByProcDefId(Long p0);
     List<WFFlowElement> getProcElementsBySchemeId(Long p0);
     List<WFFlowElement> getProcElementsBySchemeNumber(String p0);
     Map<String, Object> getProcSchemeBySchemeId(Long p0);
     Map<String, Object> getProcSchemeBySchemeNumber(String p0);
     List<Map<String, Object>> getProcSchemesByProcDefId(Long p0);
     Object getProcessCategoryData();
     Object getProcessTemplateCategoryData();
     RepositoryService getRepositoryService();
     TaskService getTaskService();
     Map<String, Object> getVariablesByProcInstId(Long p0, String[] p1);
     Object getWorkflowModelMultiLanguageIdsByAppId(String p0);
     List<Map<String, Object>> getWorkflowModelResourceIdsByCategoryId(Long p0);
     List<Map<String, Object>> getWorkflowResourceIdsByCategoryId(Long p0);
     Object getWorkflowTemplateMultiLanguageIdsByCategoryId(Long p0);
     Map<String, Object> makeWorkflowMultiLanguagePackage4ModelAndTpl(Map<String, Object> p0);
}
