/*
 * Exposes workflow model operations as OpenAPI endpoints under the "wf" controller, and each
 * handler passes its call to the WorkflowService that the constructor looks up. The process and
 * instance endpoints first check a permission for the "api_v2" channel, then validate their
 * parameters, then call the service. They wrap the result with CustomApiResult.success, or log the
 * stack trace and return a fixed failure code from ModelErrorCodeEnum. The node-list endpoints
 * also empty each element's next-node list before returning it. The multi-language and category
 * endpoints near the end skip the permission check and catch only KDException.
 */
package kd.bos.workflow.api;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiGetMapping;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.workflow.engine.WfPermUtils;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.dynprocess.freeflow.WFFlowElement;
import kd.bos.workflow.exception.ModelErrorCodeEnum;
import kd.bos.workflow.exception.TaskErrorCodeEnum;
import kd.bos.workflow.service.WorkflowService;
import kd.bos.workflow.service.impl.ServiceFactory;

/**
 * 流程模型api
 */

@ApiController(value = "wf", desc = "模型操作")
@ApiMapping(value = "/")
public class ModelController implements Serializable{

    private static final long serialVersionUID = -4353762235592012879L;
    
    /**
     * Marked transient, so the logger is left out of the serialized form of this Serializable
     * controller.
     */
    private transient Log logger = LogFactory.getLog(this.getClass());
    
    /**
     * Set by the constructor, and every endpoint method calls through it; it is also transient and
     * not serialized.
     */
    private transient WorkflowService workflowService = null;
    
    public ModelController() {
       // Resolves the service by the registry name "WorkflowService" and casts it, once per
       // controller instance, so every handler shares the same service reference.
       workflowService = (WorkflowService) ServiceFactory.getService("WorkflowService");
    }
    
    @ApiGetMapping(value = "/getEnabledProcDefByEntityNumber", desc = "根据单据实体编码获取启用的流程")
    public CustomApiResult<List<Map<String, Object>>> getEnabledProcDefByEntityNumber(@ApiParam(value = "entityNumber", required = true) String entityNumber){
    	// The permission check runs before input validation, so a caller without query permission
    	// gets PERMISSION_DENIED (from TaskErrorCodeEnum) even when entityNumber is empty.
    	if(!WfPermUtils.hasProcessQueryPerm("api_v2")){
    		return CustomApiResult.fail(TaskErrorCodeEnum.PERMISSION_DENIED.getCode(), TaskErrorCodeEnum.PERMISSION_DENIED.getDesc());
    	}
    	// Rejects input that WfUtils.isEmpty reports as empty with PARAMS_CHECK_ERROR, so the
    	// service is never called with it.
    	if(WfUtils.isEmpty(entityNumber)){
     		return CustomApiResult.fail(ModelErrorCodeEnum.PARAMS_CHECK_ERROR.getCode(), ModelErrorCodeEnum.PARAMS_CHECK_ERROR.getDesc());
     	}
    	try{
	    	List<Map<String, Object>> result = workflowService.getEnabledProcDefByEntityNumber(entityNumber);  
	    	return CustomApiResult.success(result);
    	} catch (Exception e) {
			logger.warn(WfUtils.getExceptionStacktrace(e));
			return CustomApiResult.fail(ModelErrorCodeEnum.GETPROCESSINFOBYENTITYNUMBER_FAIL.getCode(), ModelErrorCodeEnum.GETPROCESSINFOBYENTITYNUMBER_FAIL.getDesc());
		}
    }
    
    @ApiGetMapping(value = "/getProcDefById", desc = "根据流程id获取流程定义信息")
    public CustomApiResult<Map<String, Object>> getProcDefById(@ApiParam(value = "procDefId", required = true) Long procDefId){
    	// Same query permission as the entity lookup; the order is permission check, then id
    	// validation, then service call.
    	if(!WfPermUtils.hasProcessQueryPerm("api_v2")){
    		return CustomApiResult.fail(TaskErrorCodeEnum.PERMISSION_DENIED.getCode(), TaskErrorCodeEnum.PERMISSION_DENIED.getDesc());
    	}
    	// For a Long id, WfUtils.isEmpty decides what counts as missing; a rejected id never
    	// reaches getProcDefById.
    	if(WfUtils.isEmpty(procDefId)){
     		return CustomApiResult.fail(ModelErrorCodeEnum.PARAMS_CHECK_ERROR.getCode(), ModelErrorCodeEnum.PARAMS_CHECK_ERROR.getDesc());
     	}
    	try{
	    	Map<String, Object> result = workflowService.getProcDefById(procDefId); 
	    	return CustomApiResult.success(result);
    	} catch (Exception e) {
			// The full stack trace is logged at warn level, because the response below carries no
			// exception text.
			logger.warn(WfUtils.getExceptionStacktrace(e));
			return CustomApiResult.fail(ModelErrorCodeEnum.GETPROCDEFINFOBYID_FAIL.getCode(), ModelErrorCodeEnum.GETPROCDEFINFOBYID_FAIL.getDesc());
		}
    }
    
    @ApiPostMapping(value = "/enableProcess", desc = "启用流程")
    public CustomApiResult<String> enableProcess(@ApiParam(value = "procDefId", required = true) Long procDefId){
    	// Enabling needs the separate enable permission rather than the query permission used by
    	// the read endpoints.
    	if(!WfPermUtils.hasProcessEnablePerm("api_v2")){
    		return CustomApiResult.fail(TaskErrorCodeEnum.PERMISSION_DENIED.getCode(), TaskErrorCodeEnum.PERMISSION_DENIED.getDesc());
    	}
    	if(WfUtils.isEmpty(procDefId)){
     		return CustomApiResult.fail(ModelErrorCodeEnum.PARAMS_CHECK_ERROR.getCode(), ModelErrorCodeEnum.PARAMS_CHECK_ERROR.getDesc());
     	}
    	try{
    		workflowService.enableProcess(procDefId); 
    		// Loads the localized template by key "ModelController_1" from the "bos-wf-engine"
    		// resources and fills %s with the id, so procDefId 1001 yields a message naming 1001.
    		String result = String.format(ResManager.loadKDString("流程“%s”启用成功。","ModelController_1", "bos-wf-engine", new Object[0]), procDefId);
	    	return CustomApiResult.success(result);
    	} catch (KDBizException e){
    		logger.warn(WfUtils.getExceptionStacktrace(e));
			return CustomApiResult.fail(ModelErrorCodeEnum.ENABLEPROCESS_FAIL_WITHERROR.getCode(), String.format(ModelErrorCodeEnum.ENABLEPROCESS_FAIL_WITHERROR.getDesc(), e.getMessage()));
    	} catch (Exception e) {
			logger.warn(WfUtils.getExceptionStacktrace(e));
			return CustomApiResult.fail(ModelErrorCodeEnum.ENABLEPROCESS_FAIL.getCode(), ModelErrorCodeEnum.ENABLEPROCESS_FAIL.getDesc());
		}
    }
    
    @ApiPostMapping(value = "/disableProcess", desc = "禁用流程")
    public CustomApiResult<String> disableProcess(@ApiParam(value = "procDefId", required = true) Long procDefId){
    	// Disabling checks its own disable permission, separate from enable and query.
    	if(!WfPermUtils.hasProcessDisablePerm("api_v2")){
    		return CustomApiResult.fail(TaskErrorCodeEnum.PERMISSION_DENIED.getCode(), TaskErrorCodeEnum.PERMISSION_DENIED.getDesc());
    	}
    	if(WfUtils.isEmpty(procDefId)){
     		return CustomApiResult.fail(ModelErrorCodeEnum.PARAMS_CHECK_ERROR.getCode(), ModelErrorCodeEnum.PARAMS_CHECK_ERROR.getDesc());
     	}
    	try{
    		workflowService.disableProcess(procDefId); 
    		// Same pattern as enable, using key "ModelController_2" and filling the id into the
    		// localized success text.
    		String result = String.format(ResManager.loadKDString("流程“%s”禁用成功。","ModelController_2", "bos-wf-engine", new Object[0]), procDefId);
	    	return CustomApiResult.success(result);
    	} catch (KDBizException e){
    		logger.warn(WfUtils.getExceptionStacktrace(e));
			return CustomApiResult.fail(ModelErrorCodeEnum.DISABLEPROCESS_FAIL_WITHERROR.getCode(), String.format(ModelErrorCodeEnum.DISABLEPROCESS_FAIL_WITHERROR.getDesc(), e.getMessage()));
    	} catch (Exception e) {
			logger.warn(WfUtils.getExceptionStacktrace(e));
			return CustomApiResult.fail(ModelErrorCodeEnum.DISABLEPROCESS_FAIL.getCode(), ModelErrorCodeEnum.DISABLEPROCESS_FAIL.getDesc());
		}
    }
    
    @ApiGetMapping(value = "/getProcSchemeBySchemeId", desc = "根据方案id获取流程方案")
    public CustomApiResult<Map<String, Object>> getProcSchemeBySchemeId(@ApiParam(value = "schemeId", required = true) Long schemeId){
    	// Scheme lookups are read operations, so they share the process query permission.
    	if(!WfPermUtils.hasProcessQueryPerm("api_v2")){
    		return CustomApiResult.fail(TaskErrorCodeEnum.PERMISSION_DENIED.getCode(), TaskErrorCodeEnum.PERMISSION_DENIED.getDesc());
    	}
    	if(WfUtils.isEmpty(schemeId)){
     		return CustomApiResult.fail(ModelErrorCodeEnum.PARAMS_CHECK_ERROR.getCode(), ModelErrorCodeEnum.PARAMS_CHECK_ERROR.getDesc());
     	}
    	try{
	    	Map<String, Object> result = workflowService.getProcSchemeBySchemeId(schemeId); 
	    	return CustomApiResult.success(result);
    	} catch (Exception e) {
			logger.warn(WfUtils.getExceptionStacktrace(e));
			return CustomApiResult.fail(ModelErrorCodeEnum.GETPROCDEFINFOBYSCHEMEID_FAIL.getCode(), ModelErrorCodeEnum.GETPROCDEFINFOBYSCHEMEID_FAIL.getDesc());
		}
    }
    
    @ApiGetMapping(value = "/getProcSchemeBySchemeNumber", desc = "根据方案编码获取流程方案")
    public CustomApiResult<Map<String, Object>> getProcSchemeBySchemeNumber(@ApiParam(value = "schemeNumber", required = true) String schemeNumber){
    	if(!WfPermUtils.hasProcessQueryPerm("api_v2")){
    		return CustomApiResult.fail(TaskErrorCodeEnum.PERMISSION_DENIED.getCode(), TaskErrorCodeEnum.PERMISSION_DENIED.getDesc());
    	}
    	// A scheme number string is checked with the same WfUtils.isEmpty used for ids before the
    	// service lookup.
    	if(WfUtils.isEmpty(schemeNumber)){
     		return CustomApiResult.fail(ModelErrorCodeEnum.PARAMS_CHECK_ERROR.getCode(), ModelErrorCodeEnum.PARAMS_CHECK_ERROR.getDesc());
     	}
    	try{
	    	Map<String, Object> result = workflowService.getProcSchemeBySchemeNumber(schemeNumber); 
	    	return CustomApiResult.success(result);
    	} catch (Exception e) {
			logger.warn(WfUtils.getExceptionStacktrace(e));
			return CustomApiResult.fail(ModelErrorCodeEnum.GETPROCDEFBYSCHEMENUMBER_FAIL.getCode(), ModelErrorCodeEnum.GETPROCDEFBYSCHEMENUMBER_FAIL.getDesc());
		}
    }
    
    @ApiGetMapping(value = "/getProcElementsByProcDefId", desc = "根据流程定义id获取节点信息")
    public CustomApiResult<List<WFFlowElement>> getProcElementsByProcDefId(@ApiParam(value = "procDefId", required = true) Long procDefId){
    	// Node listing is also a query, so it uses the query permission like the definition
    	// lookups.
    	if(!WfPermUtils.hasProcessQueryPerm("api_v2")){
    		return CustomApiResult.fail(TaskErrorCodeEnum.PERMISSION_DENIED.getCode(), TaskErrorCodeEnum.PERMISSION_DENIED.getDesc());
    	}
    	if(WfUtils.isEmpty(procDefId)){
     		return CustomApiResult.fail(ModelErrorCodeEnum.PARAMS_CHECK_ERROR.getCode(), ModelErrorCodeEnum.PARAMS_CHECK_ERROR.getDesc());
     	}
    	try{
	    	// The service returns WFFlowElement objects, which are serialized directly into the
	    	// response.
	    	List<WFFlowElement> result = workflowService.getProcElementsByProcDefId(procDefId); 
	    	
	    	// Empties each element's next-node list in place before returning, so the response
	    	// holds nodes without their outgoing links; the list returned by the service is
	    	// changed by this call.
	    	clearNextNodes(result);
	    	
	    	return CustomApiResult.success(result);
    	} catch (Exception e) {
			logger.warn(WfUtils.getExceptionStacktrace(e));
			return CustomApiResult.fail(ModelErrorCodeEnum.GETPROCELEMENTSBYPROCDEFID_FAIL.getCode(), ModelErrorCodeEnum.GETPROCELEMENTSBYPROCDEFID_FAIL.getDesc());
		}
    }
    
    @ApiGetMapping(value = "/getProcElementsBySchemeId", desc = "根据方案id获取节点信息")
    public CustomApiResult<List<WFFlowElement>> getProcElementsBySchemeId(@ApiParam(value = "schemeId", required = true) Long schemeId){
    	if(!WfPermUtils.hasProcessQueryPerm("api_v2")){
    		return CustomApiResult.fail(TaskErrorCodeEnum.PERMISSION_DENIED.getCode(), TaskErrorCodeEnum.PERMISSION_DENIED.getDesc());
    	}
    	if(WfUtils.isEmpty(schemeId)){
     		return CustomApiResult.fail(ModelErrorCodeEnum.PARAMS_CHECK_ERROR.getCode(), ModelErrorCodeEnum.PARAMS_CHECK_ERROR.getDesc());
     	}
    	try{
	    	List<WFFlowElement> result = workflowService.getProcElementsBySchemeId(schemeId); 
	    	// Same stripping of next-node links as the procDefId variant, applied to the nodes
	    	// found by scheme id.
	    	clearNextNodes(result);
	    	return CustomApiResult.success(result);
    	} catch (Exception e) {
			logger.warn(WfUtils.getExceptionStacktrace(e));
			return CustomApiResult.fail(ModelErrorCodeEnum.GETPROCELEMENTSBYSCHEMEID_FAIL.getCode(), ModelErrorCodeEnum.GETPROCELEMENTSBYSCHEMEID_FAIL.getDesc());
		}
    }
    
    @ApiGetMapping(value = "/getProcElementsBySchemeNumber", desc = "根据方案编码获取节点信息")
    public CustomApiResult<List<WFFlowElement>> getProcElementsBySchemeNumber(@ApiParam(value = "schemeNumber", required = true) String schemeNumber){
    	if(!WfPermUtils.hasProcessQueryPerm("api_v2")){
    		return CustomApiResult.fail(TaskErrorCodeEnum.PERMISSION_DENIED.getCode(), TaskErrorCodeEnum.PERMISSION_DENIED.getDesc());
    	}
    	if(WfUtils.isEmpty(schemeNumber)){
     		return CustomApiResult.fail(ModelErrorCodeEnum.PARAMS_CHECK_ERROR.getCode(), ModelErrorCodeEnum.PARAMS_CHECK_ERROR.getDesc());
     	}
    	try{
	    	List<WFFlowElement> result = workflowService.getProcElementsBySchemeNumber(schemeNumber); 
	    	// Third node-list variant; all three share clearNextNodes, so a change there affects
	    	// every node endpoint.
	    	clearNextNodes(result);
	    	return CustomApiResult.success(result);
    	} catch (Exception e) {
			logger.warn(WfUtils.getExceptionStacktrace(e));
			return CustomApiResult.fail(ModelErrorCodeEnum.GETPROCELEMENTSBYSCHEMENUMBER_FAIL.getCode(), ModelErrorCodeEnum.GETPROCELEMENTSBYSCHEMENUMBER_FAIL.getDesc());
		}
    }
    
    @ApiGetMapping(value = "/getProcDefByNumberAndVerson", desc = "根据编码和版本号获取流程定义")
    public CustomApiResult<Map<String, Object>> getProcDefByNumberAndVerson(@ApiParam(value = "processNumber", required = true) String processNumber,
    		@ApiParam(value = "version") String version){
    	if(!WfPermUtils.hasProcessQueryPerm("api_v2")){
    		return CustomApiResult.fail(TaskErrorCodeEnum.PERMISSION_DENIED.getCode(), TaskErrorCodeEnum.PERMISSION_DENIED.getDesc());
    	}
    	if(WfUtils.isEmpty(processNumber)){
     		return CustomApiResult.fail(ModelErrorCodeEnum.PARAMS_CHECK_ERROR.getCode(), ModelErrorCodeEnum.PARAMS_CHECK_ERROR.getDesc());
     	}
    	try{
	    	// Resolving which definition matches a null or given version is left to the service.
	    	Map<String, Object> result = workflowService.getProcDefByNumberAndVerson(processNumber, version); 
	    	return CustomApiResult.success(result);
    	} catch (Exception e) {
			logger.warn(WfUtils.getExceptionStacktrace(e));
			return CustomApiResult.fail(ModelErrorCodeEnum.GETPROCDEFINFOBYNUMBERANDVERSON_FAIL.getCode(), ModelErrorCodeEnum.GETPROCDEFINFOBYNUMBERANDVERSON_FAIL.getDesc());
		}
    }
    
    @ApiGetMapping(value = "/getProcSchemesByProcDefId", desc = "根据流程定义id获取方案列表")
    public CustomApiResult<List<Map<String, Object>>> getProcSchemesByProcDefId(@ApiParam(value = "procDefId", required = true) Long procDefId){
    	if(!WfPermUtils.hasProcessQueryPerm("api_v2")){
    		return CustomApiResult.fail(TaskErrorCodeEnum.PERMISSION_DENIED.getCode(), TaskErrorCodeEnum.PERMISSION_DENIED.getDesc());
    	}
    	if(WfUtils.isEmpty(procDefId)){
     		return CustomApiResult.fail(ModelErrorCodeEnum.PARAMS_CHECK_ERROR.getCode(), ModelErrorCodeEnum.PARAMS_CHECK_ERROR.getDesc());
     	}
    	try{
	    	// The failure below is reported with the GETDYNCONFSCHEMESBYPROCDEFID_FAIL code.
	    	List<Map<String, Object>> result = workflowService.getProcSchemesByProcDefId(procDefId); 
	    	return CustomApiResult.success(result);
    	} catch (Exception e) {
			logger.warn(WfUtils.getExceptionStacktrace(e));
			return CustomApiResult.fail(ModelErrorCodeEnum.GETDYNCONFSCHEMESBYPROCDEFID_FAIL.getCode(), ModelErrorCodeEnum.GETDYNCONFSCHEMESBYPROCDEFID_FAIL.getDesc());
		}
    }
    
    @ApiGetMapping(value = "/getVariablesByProcInstId", desc = "根据流程实例id获取变量信息")
    public CustomApiResult<Map<String, Object>> getVariablesByProcInstId(@ApiParam(value = "procInstId", required = true) Long procInstId, 
    		@ApiParam(value = "variableKeys", required = true) String variableKeys){
    	// Reading instance variables needs the execution query permission rather than the process
    	// query permission used by the model endpoints.
    	if(!WfPermUtils.hasExecutionQueryPerm("api_v2")){
    		return CustomApiResult.fail(TaskErrorCodeEnum.PERMISSION_DENIED.getCode(), TaskErrorCodeEnum.PERMISSION_DENIED.getDesc());
    	}
    	// Both inputs are required; if either is empty per WfUtils.isEmpty, the call fails before
    	// any splitting.
    	if(WfUtils.isEmpty(procInstId) || WfUtils.isEmpty(variableKeys)){
     		return CustomApiResult.fail(ModelErrorCodeEnum.PARAMS_CHECK_ERROR.getCode(), ModelErrorCodeEnum.PARAMS_CHECK_ERROR.getDesc());
     	}
    	try{
	    	// Splits on commas with no trimming. "a,b" gives ["a","b"], "a, b" keeps the leading
	    	// space in " b", "a,,b" yields an empty middle key, and String.split drops trailing
	    	// empty segments, so "a,b," gives two keys.
	    	String[] tVariableKeys = variableKeys.split(",");
	    	// The service receives the raw key array and builds the variable map returned to the
	    	// caller.
	    	Map<String, Object> result = workflowService.getVariablesByProcInstId(procInstId, tVariableKeys);
	    	return CustomApiResult.success(result);
    	} catch (Exception e) {
			logger.warn(WfUtils.getExceptionStacktrace(e));
			return CustomApiResult.fail(ModelErrorCodeEnum.GETVARIABLESBYPROCINSTID_FAIL.getCode(), ModelErrorCodeEnum.GETVARIABLESBYPROCINSTID_FAIL.getDesc());
		}
    }

	/**
	 * 清除节点连线信息
	 */
	private void clearNextNodes(List<WFFlowElement> result) {
		// A null list is skipped and an empty list does nothing. Each element's getNextNodes()
		// must return a non-null list that supports clear().
		if(result != null){
	    	for(WFFlowElement element : result){
	    		element.getNextNodes().clear();
	    	}
    	}
	}
	
	/**
	 * 根据应用Id获取该应用下工作流的多语言词条ID
	 */
	@ApiGetMapping(value = "/getWorkflowModelMultiLanguageIdsByAppId", desc = "获取流程设计资源Id")
	public CustomApiResult<Object> getWorkflowModelMultiLanguageIdsByAppId(@ApiParam(value = "应用Id", required = true) String applicationId){
		// No permission check or parameter validation happens here. Only KDException becomes a
		// failure result, so any other exception propagates out of the handler.
		try {
	    	Object result = workflowService.getWorkflowModelMultiLanguageIdsByAppId(applicationId);
	    	return CustomApiResult.success(result);
		} catch (KDException e) {
			logger.warn(WfUtils.getExceptionStacktrace(e));
			return CustomApiResult.fail(ModelErrorCodeEnum.GETWORKFLOWMODELMULTILANGUAGEIDSERROR.getCode(), ModelErrorCodeEnum.GETWORKFLOWMODELMULTILANGUAGEIDSERROR.getDesc());
		}
	}
	
	/**
	 * 根据类别Id获取流程模板的多语言词条ID
	 */
	@ApiGetMapping(value = "/getWorkflowTemplateMultiLanguageIdsByCategoryId", desc = "获取流程模板资源Id")
	public CustomApiResult<Object> getWorkflowTemplateMultiLanguageIdsByCategoryId(@ApiParam(value = "分类Id", required = true) Long categoryId){
		// Like the model variant, this has no permission or null check on categoryId; handling of
		// a null id is left to the service.
		try {
	    	Object result = workflowService.getWorkflowTemplateMultiLanguageIdsByCategoryId(categoryId);
	    	return CustomApiResult.success(result);
		} catch (KDException e) {
			logger.warn(WfUtils.getExceptionStacktrace(e));
			return CustomApiResult.fail(ModelErrorCodeEnum.GETWORKFLOWTEMPLATEMULTILANGUAGEIDSERROR.getCode(), ModelErrorCodeEnum.GETWORKFLOWTEMPLATEMULTILANGUAGEIDSERROR.getDesc());
		}
	}
	
	/**
	 * 获取流程分类树数据
	 */
	@ApiGetMapping(value = "/getProcessCategoryData", desc = "获取流程分类树数据")
	public CustomApiResult<Object> getProcessCategoryData(){
		// Takes no input and returns the category tree as an untyped Object, so its shape is
		// whatever the service builds.
		try {
	    	Object result = workflowService.getProcessCategoryData();
	    	return CustomApiResult.success(result);
		} catch (KDException e) {
			// Only KDException is turned into the GETPROCESSCATEGORYDATAERROR response; other
			// exceptions leave the method.
			logger.warn(WfUtils.getExceptionStacktrace(e));
			return CustomApiResult.fail(ModelErrorCodeEnum.GETPROCESSCATEGORYDATAERROR.getCode(), ModelErrorCodeEnum.GETPROCESSCATEGORYDATAERROR.getDesc());
		}
	}
	
	/**
	 * 获取流程模板分类树数据
	 */
	@ApiGetMapping(value = "/getProcessTemplateCategoryData", desc = "获取流程模板分类树数据")
	public CustomApiResult<Object> getProcessTemplateCategoryData(){
		// Template categories come from a separate service call but follow the same unchecked
		// pattern as getProcessCategoryData.
		try {
	    	Object result = workflowService.getProcessTemplateCategoryData();
	    	return CustomApiResult.success(result);
		} catch (KDException e) {
			logger.warn(WfUtils.getExceptionStacktrace(e));
			return CustomApiResult.fail(ModelErrorCodeEnum.GETPROCESSTEMPLATECATEGORYDATAERROR.getCode(), ModelErrorCodeEnum.GETPROCESSTEMPLATECATEGORYDATAERROR.getDesc());
		}
	}
	
	/**
	 * 根据流程类别ID获取全部的工作流多语言词条ID
	 */
	@ApiPostMapping(value = "/getWorkflowResourceIdsByCategoryId", desc = "根据流程类别ID获取全部的工作流多语言词条ID")
	public CustomApiResult<List<Map<String, Object>>> getWorkflowResourceIdsByCategoryId(@ApiParam(value = "流程类别Id", required = true) Long categoryId){
		// The request is logged at debug level before validation, so a null categoryId appears as
		// "null" in the log.
		logger.debug(String.format("[request param] categoryId: %s", categoryId));
		try {
			// Validation sits inside the try block here, unlike the earlier handlers, but an empty
			// id still returns PARAMS_CHECK_ERROR without calling the service.
			if(WfUtils.isEmpty(categoryId)){
				return CustomApiResult.fail(ModelErrorCodeEnum.PARAMS_CHECK_ERROR.getCode(), ModelErrorCodeEnum.PARAMS_CHECK_ERROR.getDesc());
			}
	    	List<Map<String, Object>> result = workflowService.getWorkflowResourceIdsByCategoryId(categoryId);
	    	return CustomApiResult.success(result);
		} catch (KDException e) {
			logger.warn(WfUtils.getExceptionStacktrace(e));
			return CustomApiResult.fail(ModelErrorCodeEnum.GETWORKFLOWRESOURCEIDSBYCATEGORYIDERROR.getCode(), ModelErrorCodeEnum.GETWORKFLOWRESOURCEIDSBYCATEGORYIDERROR.getDesc());
		}
	}
	
	/**
	 * 根据流程类别ID获取流程设计的多语言词条ID
	 */
	@ApiPostMapping(value = "/getWorkflowModelResourceIdsByCategoryId", desc = "根据流程类别ID获取全部的工作流多语言词条ID")
	public CustomApiResult<List<Map<String, Object>>> getWorkflowModelResourceIdsByCategoryId(@ApiParam(value = "流程类别Id", required = true) Long categoryId){
		// This endpoint has the same desc text as getWorkflowResourceIdsByCategoryId but calls the
		// model-only service method.
		logger.debug(String.format("[request param] categoryId: %s", categoryId));
		try {
			if(WfUtils.isEmpty(categoryId)){
				return CustomApiResult.fail(ModelErrorCodeEnum.PARAMS_CHECK_ERROR.getCode(), ModelErrorCodeEnum.PARAMS_CHECK_ERROR.getDesc());
			}
	    	// Returns only the model resource ids for the category, whereas the previous endpoint
	    	// asks the service for all workflow resource ids.
	    	List<Map<String, Object>> result = workflowService.getWorkflowModelResourceIdsByCategoryId(categoryId);
	    	return CustomApiResult.success(result);
		} catch (KDException e) {
			logger.warn(WfUtils.getExceptionStacktrace(e));
			return CustomApiResult.fail(ModelErrorCodeEnum.GETWORKFLOWMODELRESOURCEIDSBYCATEGORYIDERROR.getCode(), ModelErrorCodeEnum.GETWORKFLOWMODELRESOURCEIDSBYCATEGORYIDERROR.getDesc());
		}
	}
	
	/**
	 * 回写多语言流程设计和流程模板
	 */
	@ApiPostMapping(value = "/applyWorkflowMultiLanguageWords4ModelAndTpl", desc = "回写多语言流程设计和流程模板")
	public CustomApiResult<String> applyWorkflowMultiLanguageWords4ModelAndTpl(@ApiParam(value = "多语言数据", required = true) Map<String, Object> mutiLangDatas){
		// The whole incoming map is rendered with WfUtils.mapToString at debug level before
		// validation, so a large payload appears in full in debug logs.
		logger.debug(String.format("[request param] mutiLangDatas: %s", WfUtils.mapToString(mutiLangDatas)));
		try {
			// WfUtils.isEmptyForMap decides emptiness for the map; an empty payload is rejected
			// before any write-back.
			if(WfUtils.isEmptyForMap(mutiLangDatas)){
				return CustomApiResult.fail(ModelErrorCodeEnum.PARAMS_CHECK_ERROR.getCode(), ModelErrorCodeEnum.PARAMS_CHECK_ERROR.getDesc());
			}
	    	// The service writes the supplied multi-language words back to process designs and
	    	// templates; this handler adds nothing to the map.
	    	workflowService.applyWorkflowMultiLanguageWords4ModelAndTpl(mutiLangDatas);
	    	// Success returns the fixed literal "success" rather than a localized message like
	    	// enableProcess.
	    	return CustomApiResult.success("success");
		} catch (KDException e) {
			logger.warn(WfUtils.getExceptionStacktrace(e));
			return CustomApiResult.fail(ModelErrorCodeEnum.APPLYWORKFLOWMULTILANGUAGEWORDS4MODELANDTPLERROR.getCode(), ModelErrorCodeEnum.APPLYWORKFLOWMULTILANGUAGEWORDS4MODELANDTPLERROR.getDesc());
		}
	}
	
	/**
	 * 工作流服务制作流程设计和流程模板多语言安装包
	 */
	@ApiPostMapping(value = "/makeWorkflowMultiLanguagePackage4ModelAndTpl", desc = "工作流服务制作流程设计和流程模板多语言安装")
	public CustomApiResult<Map<String, Object>> makeWorkflowMultiLanguagePackage4ModelAndTpl(@ApiParam(value = "资源参数", required = true) Map<String, Object> mutiLangDatas){
		// Logs the same map rendering as the apply endpoint, before validation.
		logger.debug(String.format("[request param] mutiLangDatas: %s", WfUtils.mapToString(mutiLangDatas)));
		try {
			if(WfUtils.isEmptyForMap(mutiLangDatas)){
				return CustomApiResult.fail(ModelErrorCodeEnum.PARAMS_CHECK_ERROR.getCode(), ModelErrorCodeEnum.PARAMS_CHECK_ERROR.getDesc());
			}
	    	// The package details the service returns are passed through unchanged; only a
	    	// KDException turns into the MAKEWORKFLOWMULTILANGUAGEPACKAGE4MODELANDTPLERROR code.
	    	Map<String, Object> result = workflowService.makeWorkflowMultiLanguagePackage4ModelAndTpl(mutiLangDatas);
	    	return CustomApiResult.success(result);
		} catch (KDException e) {
			logger.warn(WfUtils.getExceptionStacktrace(e));
			return CustomApiResult.fail(ModelErrorCodeEnum.MAKEWORKFLOWMULTILANGUAGEPACKAGE4MODELANDTPLERROR.getCode(), ModelErrorCodeEnum.MAKEWORKFLOWMULTILANGUAGEPACKAGE4MODELANDTPLERROR.getDesc());
		}
		
	}

}
