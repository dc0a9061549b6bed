/*
 * Runs a named operation on records of one entity for a workflow execution and reports the
 * outcome. invokeOperationService wraps the run in a trace span and a timer, then hands off to
 * invokeOperationServiceAsyc. That method builds an idempotency key (xid) and an OperateOption,
 * converts string ids when the primary key is a long, and calls execute. execute either runs the
 * operation directly or goes through idepotentExecute, which reuses a stored successful result for
 * the same xid. After the run, a success or fail event is dispatched; a partial success becomes a
 * WFBizOperationException, and a full run writes an operation log.
 */
package kd.bos.workflow.relservice;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge;
import kd.bos.dataentity.serialization.DataEntitySerializer;
import kd.bos.dataentity.serialization.DataEntitySerializerOption;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.operate.result.IOperateInfo;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.property.LongProp;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.trace.TraceSpan;
import kd.bos.trace.Tracer;
import kd.bos.workflow.api.AgentExecution;
import kd.bos.workflow.api.AgentTask;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.delegate.event.ActivitiEventType;
import kd.bos.workflow.engine.delegate.event.impl.ActivitiEventBuilder;
import kd.bos.workflow.engine.delegate.event.impl.BusinessExecuteEvent;
import kd.bos.workflow.engine.idempotent.IdempotentHelper;
import kd.bos.workflow.engine.idempotent.IdempotentInfo;
import kd.bos.workflow.engine.impl.WfTracerHelper;
import kd.bos.workflow.engine.impl.cfg.ProcessEngineConfigurationImpl;
import kd.bos.workflow.engine.impl.context.Context;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricActivityInstanceEntity;
import kd.bos.workflow.exception.ExceptionUtil;
import kd.bos.workflow.exception.WFBizOperationException;
import kd.bos.workflow.exception.WFErrorCode;
import kd.bos.workflow.util.WfCommonUtil;

/**
 * 执行某个单据的操作
 */
public class BusinessLogicServiceHelper {

    /**
     * Shared by every method here; it carries the debug timing and xid lines and the idempotent
     * deserialization errors.
     */
    private static Log logger = LogFactory.getLog(BusinessLogicServiceHelper.class);

    /**
     * 根据参数，调用实体单据操作服务
     */
    public static OperationResult invokeOperationService(String opNum, String entityNumber,
                                                         Object[] params, Map<String, String> variable,
                                                         Object context, AgentExecution execution) {
        // try-with-resources closes the span even when the operation throws, so a failing call
        // still ends its trace.
        try (TraceSpan tracer = Tracer.create("WF_BIZINVOKE", WfTracerHelper.wrapTagValue("invokeOperationService", opNum, entityNumber))) {
            long start = System.currentTimeMillis();
            // The elapsed milliseconds are only logged at debug level; the result, or an
            // exception, passes through unchanged.
            OperationResult result = invokeOperationServiceAsyc(opNum, entityNumber, params, variable, context, execution);
            long end = System.currentTimeMillis();
            logger.debug(String.format("operation [%s] cost [%s]", opNum, end - start));
            return result;
        }
    }

    public static OperationResult invokeOperationService(String opNum, String entityNumber,
                                                         Object[] params, Object context, AgentExecution execution) {
        // Passing null for the variables is treated downstream as "no caller variables", so only
        // the fixed flags are set.
        return invokeOperationService(opNum, entityNumber, params, null, context, execution);
    }

    public static void dispatchExecuteBusinessExtItfEvent(AgentExecution execution, String value, Object params, boolean success, Object ret) {
        ProcessEngineConfigurationImpl configuration = Context.getProcessEngineConfiguration();
        // Nothing is dispatched when no engine configuration is bound to the current Context or
        // its dispatcher is disabled. The execution is only dereferenced inside this branch.
        if (configuration != null && configuration.getEventDispatcher().isEnabled()) {
            // The success flag alone picks the event type; the result is sent as its toString, or
            // as an empty string when it is null.
            ActivitiEventType type = success ? ActivitiEventType.BUSINESS_EXECUTE_SUCCESS : ActivitiEventType.BUSINESS_EXECUTE_FAIL;
            BusinessExecuteEvent event = ActivitiEventBuilder.createBusinessExecuteEvent(type,
                    execution.getId(),
                    execution.getProcessInstanceId(),
                    execution.getProcessDefinitionId(),
                    execution.getCurrentTaskId(),
                    execution.getBusinessKey(),
                    value, params, (ret != null ? ret.toString() : ""));
            configuration.getEventDispatcher().dispatchEvent(event);
        }
    }

    /**
     * 执行业务操作
     */
    private static OperationResult invokeOperationServiceAsyc(String opNum, String entityNumber,
                                                              Object[] ids, Map<String, String> variable,
                                                              Object context, AgentExecution execution) {
        // With an empty opNum or no ids, nothing runs: the method logs an id count of 0 and
        // returns null.
        if (!WfUtils.isEmpty(opNum) && ids != null && ids.length != 0) {
            try {
                // The latest historic activity instance feeds both the xid and the idempotent
                // success or fail record, so both use the same activity.
                HistoricActivityInstanceEntity actInst = IdempotentHelper.getLatestHistoricActivityInstance(execution);
                String xid = IdempotentHelper.generateXid(new StringBuilder(opNum), execution, actInst);
                logger.debug(String.format("[%s-%s-%s] xid=[%s]", opNum, entityNumber, execution.getBusinessKey(), xid));

                OperateOption options = OperateOption.create();
                // Caller variables are copied first so that the fixed flags below overwrite any
                // caller entry with the same key.
                if (variable != null && variable.size() > 0) {
                    Iterator<Map.Entry<String, String>> ier = variable.entrySet().iterator();
                    while (ier.hasNext()) {
                        Map.Entry<String, String> entry = ier.next();
                        options.setVariableValue(entry.getKey(), entry.getValue());
                    }
                }

                options.setVariableValue("WF", "TRUE");
                options.setVariableValue("needlog", String.valueOf(true));
                options.setVariableValue("ishasright", String.valueOf(true));
                options.setVariableValue("skipCheckDataPermission", String.valueOf(true));
                options.setVariableValue("mutex_ignoremodify", "true");
                options.setVariableValue("ignoreinteraction", String.valueOf(true));
                // 工作流引擎调用提交高危排除
                options.setVariableValue("ignorewarn", String.valueOf(true));

                // 取消国际标准的签名
                options.setVariableValue("cancle_standard_caSign", String.valueOf(true));

                // 取消国际标准的验签
                options.setVariableValue("cancle_standard_caVerify", String.valueOf(true));

                // The entity metadata is needed only to check whether the primary key is a
                // LongProp.
                MainEntityType entity = EntityMetadataCache.getDataEntityType(entityNumber);

                OperationResult ret = null;

                StringBuilder log = new StringBuilder();
                // Only the first id is written into the log text, even when several ids are
                // processed.
                log.append(String.format(ResManager.loadKDString("操作：%1$s，实体：%2$s，主键：%3$s。",
                        "BusinessLogicServiceHelper_1",
                        "bos-wf-engine", new Object[]{}), opNum, entityNumber, ids[0]));

                // 主键是长整型时，需要将id的字符串转换为长整型
                if ((entity.getPrimaryKey() instanceof LongProp)) {
                    // Example: ids {"1001", 1002L} become {1001L, 1002L}. A non-numeric string
                    // throws NumberFormatException, which the generic catch below wraps. The event
                    // params still get the original ids.
                    Object[] tmp = new Object[ids.length];
                    int i = 0;
                    for (Object obj : ids) {
                        if (obj instanceof String) {
                            tmp[i] = (Long.valueOf((String) obj));
                        } else {
                            tmp[i] = obj;
                        }
                        i++;
                    }
                    ret = execute(execution, xid, entityNumber, opNum, tmp, options, actInst);
                } else {
                    ret = execute(execution, xid, entityNumber, opNum, ids, options, actInst);
                }

                // 触发业务执行事件
                Map<String, Object> params = new HashMap<>();
                params.put("xid", xid);
                params.put("entityNumber", entityNumber);
                params.put("ids", ids);
                // The event reports success only when a result exists and isSuccess is true; it is
                // sent before the partial-success check, so listeners also see runs that then
                // throw.
                dispatchExecuteBusinessExtItfEvent(execution, opNum, params, ((ret != null) && ret.isSuccess()), ret);

                // 操作未全部成功时，根据返回值主动抛出异常
                if (ret != null && ids.length != ret.getSuccessPkIds().size()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(ret.getMessage());
                    List<IOperateInfo> errs = ret.getAllErrorOrValidateInfo();
                    String errorCode = null;
                    if (errs != null && errs.size() > 0) {
                        for (IOperateInfo info : errs) {
                            if (info == null) {
                                continue;
                            }

                            if (info instanceof OperateErrorInfo) {
                                // Only the first non-empty error code from an OperateErrorInfo is
                                // kept; all non-null infos still add "title:message" text after
                                // the result message.
                                if (WfUtils.isEmpty(errorCode)) {
                                    errorCode = ((OperateErrorInfo) info).getErrorCode();
                                }
                            }
                            sb.append(info.getTitle()).append(":").append(info.getMessage());
                        }
                    }
                    KDBizException e = new KDBizException(WFErrorCode.businessBizOperationValidateError(errorCode), new Object[]{sb.toString()});
                    WFBizOperationException bizErr = new WFBizOperationException(e, WFErrorCode.businessBizOperationError(), sb.toString());
                    // The failed OperationResult is attached so callers can read per-record errors
                    // from the exception.
                    bizErr.setOperationResult(ret);
                    throw bizErr;
                }


                // The operation log is only written when no partial-failure exception was thrown
                // above.
                if (ret != null) {
                    if (ret.isSuccess()) {
                        log.append(String.format(ResManager.loadKDString("；结果[%s]",
                                "BusinessLogicServiceHelper_2",
                                "bos-wf-engine", new Object[]{}), ResManager.loadKDString("成功",
                                "BusinessLogicServiceHelper_3",
                                "bos-wf-engine", new Object[]{})));
                    } else {
                        log.append(String.format(ResManager.loadKDString("；结果[%1$s],失败信息[%2$s]",
                                "BusinessLogicServiceHelper_4",
                                "bos-wf-engine", new Object[]{}), ResManager.loadKDString("失败",
                                "BusinessLogicServiceHelper_5",
                                "bos-wf-engine", new Object[]{}), ret.getMessage()));
                    }
                } else {
                    log.append(",OperationResult is null!");
                }
                WfUtils.addOpLog("wf_execution", "executeBusinessLogic",
                        new MultiLangEnumBridge("执行业务操作",
                                "BusinessLogicServiceHelper_6",
                                "bos-wf-engine"), null, log.toString());
                return ret;
            } catch (KDBizException e) {
                // A KDBizException keeps its message but is rewrapped with the generic
                // business-operation error code.
                WFBizOperationException bizErr = new WFBizOperationException(e, WFErrorCode.businessBizOperationError(), e.getMessage());
                throw bizErr;
            } catch (Exception e) {
                // Any other failure, including id conversion errors, is turned into a business
                // exception carrying the operation, entity, ids and context.
                throw ExceptionUtil.createBusinessException(opNum, entityNumber, ids, context, e);
            }
        }
        logger.debug(String.format("invoke operation [%s],param ids.length is [%s]", opNum, (ids == null || ids.length == 0) ? 0 : ids.length));
        return null;
    }

    private static OperationResult execute(AgentExecution execution, String xid, String entityNumber, String operation, Object[] ids, OperateOption options, HistoricActivityInstanceEntity actInst) {
        boolean ignoreFlag = false;
        // ignoreIdempotent defaults to "false" and is never among the fixed flags, so only a
        // caller variable can set it.
        Object ignoreIdempotent = options.getVariableValue("ignoreIdempotent", String.valueOf(false));
        // parseBoolean ignores case, so "TRUE" or "true" bypasses idempotency; any other text
        // keeps it.
        ignoreFlag = (null == ignoreIdempotent) ? false : Boolean.parseBoolean((String) ignoreIdempotent);
        // The idempotent path needs all three conditions: the global switch on, a supported event
        // name, and no bypass flag.
        if (IdempotentHelper.isEnableIdempotent() && supportIdempotent(execution) && !ignoreFlag) {
            return idepotentExecute(execution, xid, entityNumber, operation, ids, options, actInst);
        } else {
            return WfCommonUtil.executeOperate(operation, entityNumber, ids, options);
        }
    }

    /**
     * 判断当前节点是否支持幂等性处理
     */
    private static boolean supportIdempotent(AgentExecution execution) {

        // The current task's event name wins; the execution's own event name is the fallback.
        String eventName = null;
        AgentTask task = execution.getCurrentTask();
        if (task != null) {
            eventName = task.getEventName();
        }
        if (eventName == null) {
            eventName = execution.getEventName();
        }

        // Example: an event name "afterCoordReply_1" disables idempotency, while a null name or
        // any other prefix keeps it.
        if (eventName != null &&
                (eventName.startsWith("approverModify") || eventName.startsWith("afterCoordReq") || eventName.startsWith("afterCoordReply") || eventName.startsWith("afterCoordCancel"))) {
            return false;
        }

        return true;
    }

    /**
     * 幂等性操作
     *
     * @param xid        事务id
     */
    private static OperationResult idepotentExecute(AgentExecution execution, String xid, String entityNumber,
                                                    String operation, Object[] ids, OperateOption options, HistoricActivityInstanceEntity actInst) {
        String jsonResult = "";
        OperationResult ret = null;
        String businessKey = execution.getBusinessKey();
        Long instanceId = execution.getProcessInstanceId();
        String scene = IdempotentHelper.getExecuteScene("operation", execution);
        try {
            IdempotentInfo xidInfo = IdempotentHelper.findIdempotentInfoByXid(xid);
            // Only a record in state "successed" with a non-empty stored result short-circuits;
            // any other state runs the operation again.
            if (xidInfo != null && "successed".equals(xidInfo.getState())) {
                logger.debug(String.format("operation %s has been executed!", operation));
                // 业务操作已经执行过只需要获取OperationResult反序列化
                jsonResult = xidInfo.getResult();
                if (WfUtils.isNotEmpty(jsonResult)) {
                    try {
                        ret = (OperationResult) DataEntitySerializer.deSerializerFromString(jsonResult, OrmUtils.getDataEntityType(OperationResult.class));
                        return ret;
                    } catch (Exception e2) {
                        // 反序列化失败，删除幂等数据记录，重新执行操作
                        IdempotentHelper.delete(xid);
                        logger.error(WfUtils.getExceptionStacktrace(e2));
                    }
                }
            }

            ret = WfCommonUtil.executeOperate(operation, entityNumber, ids, options);
            // A partial success returns without a success record, so a later call with the same
            // xid runs the operation again; the caller then throws for this result.
            if (ret != null && ids.length != ret.getSuccessPkIds().size()) {
                return ret;
            }
            // 序列化操作结果到数据库
            DataEntitySerializerOption option = new DataEntitySerializerOption();
            // Complex properties are included so that nested parts of the result survive the round
            // trip through the stored JSON.
            option.setIncludeComplexProperty(true);
            jsonResult = DataEntitySerializer.serializerToString(ret, option);
            //更新幂等数据记录状态
            IdempotentHelper.success(xid, operation, businessKey, instanceId, jsonResult, actInst, scene);
            return ret;
        } catch (Exception ex) {
            // Any exception, from the lookup, the operation or serialization, is recorded as a
            // failure with its stack trace before being rethrown unchanged.
            IdempotentHelper.fail(xid, operation, businessKey, instanceId, WfUtils.getExceptionStacktrace(ex), actInst, scene);
            throw ex;
        }
    }

}
