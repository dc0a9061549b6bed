package kd.bos.workflow.engine.idempotent;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.workflow.api.AgentExecution;
import kd.bos.workflow.engine.WfConfigurationUtil;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.context.Context;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricActivityInstanceEntity;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricActivityInstanceEntityManager;

/**
 * Keeps the outcome of the business operations the flow runs, by xid (wf_idempotent), so that a retry
 * of the same step reuses a successful result instead of running the operation again.
 */
public class IdempotentHelper {

    /** Setting (wf_confcenter): "true" turns idempotent operations on; default off. */
    private static final String ENABLE_KEY = "workflow.idempotent.enable";

    private IdempotentHelper() {
    }

    public static boolean isEnableIdempotent() {
        return WfConfigurationUtil.isOn(ENABLE_KEY, false);
    }

    /** The activity the execution entered last; needs the running command's engine. */
    public static HistoricActivityInstanceEntity getLatestHistoricActivityInstance(AgentExecution execution) {
        return Context.getProcessEngineConfiguration().getEntityManager(HistoricActivityInstanceEntityManager.class)
                .findLatestByExecutionId(execution.getId());
    }

    /** The operation, the execution and the activity it stands on, e.g. "submit_1001_2001". */
    public static String generateXid(StringBuilder operation, AgentExecution execution, HistoricActivityInstanceEntity actInst) {
        return operation.append('_').append(execution.getId()).append('_').append(actInst == null ? "" : actInst.getId()).toString();
    }

    /** The kind of run, followed by the event the execution runs on when it has one. */
    public static String getExecuteScene(String type, AgentExecution execution) {
        return WfUtils.isEmpty(execution.getEventName()) ? type : type + "_" + execution.getEventName();
    }

    public static IdempotentInfo findIdempotentInfoByXid(String xid) {
        DynamicObject row = BusinessDataServiceHelper.loadSingle(IdempotentInfo.ENTITY_NUMBER, null, byXid(xid));
        return row == null ? null : new IdempotentInfo(row);
    }

    public static void delete(String xid) {
        DeleteServiceHelper.delete(IdempotentInfo.ENTITY_NUMBER, byXid(xid));
    }

    /** Records the result under the xid, in the running transaction. */
    public static void success(String xid, String operation, String businessKey, Long processInstanceId, String result,
            HistoricActivityInstanceEntity actInst, String scene) {
        save(xid, operation, businessKey, processInstanceId, "successed", result, null, actInst, scene);
    }

    /** Records the failure under the xid in a transaction of its own, so that it outlives the caller's rollback. */
    public static void fail(String xid, String operation, String businessKey, Long processInstanceId, String errorStack,
            HistoricActivityInstanceEntity actInst, String scene) {
        try (TXHandle tx = TX.requiresNew()) {
            save(xid, operation, businessKey, processInstanceId, "failed", null, errorStack, actInst, scene);
        }
    }

    private static void save(String xid, String operation, String businessKey, Long processInstanceId, String state,
            String result, String errorStack, HistoricActivityInstanceEntity actInst, String scene) {
        DynamicObject row = BusinessDataServiceHelper.loadSingle(IdempotentInfo.ENTITY_NUMBER, null, byXid(xid));
        if (row == null) {
            row = new DynamicObject(EntityMetadataCache.getDataEntityType(IdempotentInfo.ENTITY_NUMBER));
        }
        row.set("xid", xid);
        row.set("operation", operation);
        row.set("businesskey", businessKey);
        row.set("processinstanceid", processInstanceId);
        row.set("state", state);
        row.set("result", result);
        row.set("errorstack", errorStack);
        row.set("actinstid", actInst == null ? null : actInst.getId());
        row.set("scene", scene);
        row.set("createdate", WfUtils.now());
        SaveServiceHelper.save(new DynamicObject[] {row});
    }

    private static QFilter[] byXid(String xid) {
        return new QFilter[] {new QFilter("xid", "=", xid)};
    }
}
