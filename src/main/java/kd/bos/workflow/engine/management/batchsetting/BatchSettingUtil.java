package kd.bos.workflow.engine.management.batchsetting;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.entity.management.ManagementConstants;
import kd.bos.workflow.engine.impl.persistence.entity.management.ProcessDefinitionEntity;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.ExecutionEntityImpl;

/**
 * Rules of the batch settings of process nodes, which work on the process infos of definitions.
 */
public class BatchSettingUtil {

    private BatchSettingUtil() {
    }

    /**
     * Whether the process infos of the definition may be deleted: only when it is not enabled and
     * none of its process instances still runs. The definition is loaded when none is given.
     */
    public static boolean isProcessInfoCanBeDeleted(CommandContext commandContext, Long procDefId, ProcessDefinitionEntity procDef) {
        ProcessDefinitionEntity definition = procDef != null ? procDef
                : commandContext.getProcessDefinitionEntityManager().findById(procDefId);
        return definition != null && definition.getSuspensionState() != ManagementConstants.ACTIVE.getStateCode()
                && !QueryServiceHelper.exists(ExecutionEntityImpl.ENTITY_NUMBER,
                        new QFilter[] {new QFilter("processdefinitionid", "=", procDefId)});
    }
}
