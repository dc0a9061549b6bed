package kd.bos.workflow.service;

import java.util.List;
import java.util.Map;

import kd.bos.workflow.engine.HistoryService;
import kd.bos.workflow.engine.ManagementService;
import kd.bos.workflow.engine.RepositoryService;
import kd.bos.workflow.engine.TaskService;
import kd.bos.workflow.engine.dynprocess.freeflow.WFFlowElement;

/**
 * The workflow service that forms and the OpenAPI controller call. An unknown id makes a query
 * throw.
 */
public interface WorkflowService {

    RepositoryService getRepositoryService();

    TaskService getTaskService();

    HistoryService getHistoryService();

    ManagementService getManagementService();

    void enableProcess(Long procDefId);

    void disableProcess(Long procDefId);

    /** The enabled process definitions of the entity. */
    List<Map<String, Object>> getEnabledProcDefByEntityNumber(String entityNumber);

    Map<String, Object> getProcDefById(Long procDefId);

    /** The definition of that number and version; an empty version means the newest. */
    Map<String, Object> getProcDefByNumberAndVerson(String processNumber, String version);

    Map<String, Object> getProcSchemeBySchemeId(Long schemeId);

    Map<String, Object> getProcSchemeBySchemeNumber(String schemeNumber);

    List<Map<String, Object>> getProcSchemesByProcDefId(Long procDefId);

    /** The flow nodes of the definition's process model. */
    List<WFFlowElement> getProcElementsByProcDefId(Long procDefId);

    List<WFFlowElement> getProcElementsBySchemeId(Long schemeId);

    List<WFFlowElement> getProcElementsBySchemeNumber(String schemeNumber);

    /** The values of those variables of the process instance. */
    Map<String, Object> getVariablesByProcInstId(Long procInstId, String[] variableKeys);

    Object getProcessCategoryData();

    Object getProcessTemplateCategoryData();

    Object getWorkflowModelMultiLanguageIdsByAppId(String applicationId);

    Object getWorkflowTemplateMultiLanguageIdsByCategoryId(Long categoryId);

    /** The text resources of the models of the process category and its children. */
    List<Map<String, Object>> getWorkflowResourceIdsByCategoryId(Long categoryId);

    /** The text resources of the models of the process category itself. */
    List<Map<String, Object>> getWorkflowModelResourceIdsByCategoryId(Long categoryId);

    void applyWorkflowMultiLanguageWords4ModelAndTpl(Map<String, Object> mutiLangDatas);

    Map<String, Object> makeWorkflowMultiLanguagePackage4ModelAndTpl(Map<String, Object> mutiLangDatas);
}
