/*
 * Suspends a process definition by reusing the state-change flow of
 * AbstractSetProcessDefinitionStateCmd with the SUSPENDED state, then adds follow-up work. After
 * the parent execute, it deletes the definition's process summaries and model change logs when
 * BatchSettingUtil allows it. When the engine's event dispatcher is enabled, it fires an
 * after-suspend event. It also registers a close listener that runs the lifecycle suspend listener
 * once the command context closes. getProcessInstanceChangeStateCmd supplies a
 * SuspendProcessInstanceCmd for a process instance.
 */
package kd.bos.workflow.engine.impl.cmd;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.workflow.domain.model.NodeLifecycleUtil;
import kd.bos.workflow.engine.WFMultiLangConstants;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.cmd.job.EventTriggerCmd;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.interceptor.DefaultCommandContextCloseListener;
import kd.bos.workflow.engine.impl.persistence.entity.management.ManagementConstants;
import kd.bos.workflow.engine.impl.persistence.entity.management.ProcessDefinitionEntity;
import kd.bos.workflow.engine.impl.persistence.entity.management.SuspensionState;
import kd.bos.workflow.engine.management.batchsetting.BatchSettingUtil;
import kd.bos.workflow.engine.runtime.ProcessInstance;

/**
 * <p>
 * 停用流程定义
 * 
 */
public class SuspendProcessDefinitionCmd extends AbstractSetProcessDefinitionStateCmd {

    /**
     * 构造
     * @param processDefinitionEntity 流程定义实体
     * @param includeProcessInstances 是否包含流程实例
     * @param executionDate 执行日期
     */
    public SuspendProcessDefinitionCmd(ProcessDefinitionEntity processDefinitionEntity, boolean includeProcessInstances, Date executionDate) {
        super(processDefinitionEntity, executionDate);
    }

    /**
     * 构造
     * @param processDefinitionId 流程定义Id
     * @param processDefinitionKey 流程定义key
     * @param suspensionDate 停用日期
     */
    public SuspendProcessDefinitionCmd(Long processDefinitionId, String processDefinitionKey, Date suspensionDate) {
        super(processDefinitionId, processDefinitionKey, suspensionDate);
    }

    @Override
    protected SuspensionState getProcessDefinitionSuspensionState() {
        return ManagementConstants.SUSPENDED;
    }

    @Override
    public List<ProcessDefinitionEntity> execute(final CommandContext commandContext) {
        // The parent performs the state change first; the steps below run only if it returns
        // without throwing.
        List<ProcessDefinitionEntity> result = super.execute(commandContext);
        
        // 停用流程时删除流程摘要、流程元数据变更日志
        Long procDefId = this.processDefinitionId;
        // When the command was built from an entity the id field can be null, so the entity's id
        // is used instead.
        if (procDefId == null) {
            procDefId = this.processDefinitionEntity.getId();
        }
        // Deletion errors are caught and logged inside this call, so they never stop the
        // suspension or the event below.
        deleteProcessInfosAndModelChangeLogs(commandContext, procDefId);
        if(commandContext.getProcessEngineConfiguration().isEnableBecEventDispatcher()){
            Map<String,Object> params = new HashMap<>(1);
            params.put("processDefinitionId", procDefId);
            // The event payload is a JSON object holding only processDefinitionId.
            EventTriggerCmd eventTriggerCmd = new EventTriggerCmd("wf.AfterSuspendProcessEvent", SerializationUtils.toJsonString(params));
            eventTriggerCmd.execute(commandContext);
        }
        // An effectively final copy of the id for use inside the anonymous listener.
        Long definitionId = procDefId;
        // The lifecycle listener runs when the command context closes, after all work in execute;
        // its errors are logged and do not reach the caller.
        commandContext.addCloseListener(new DefaultCommandContextCloseListener("lifecycleListener") {

            @Override
            public void closed(CommandContext commandContext) {
                try {
                    NodeLifecycleUtil.executeLifecycleSuspendListener(definitionId);
                } catch (Exception e) {
                    log.error(WfUtils.getExceptionStacktrace(e));
                }

            }
        });
        return result;
    }
    
    private void deleteProcessInfosAndModelChangeLogs(CommandContext commandContext,
            Long procDefId) {
        try {
            // Nothing is deleted unless BatchSettingUtil reports that the summaries of this
            // definition may be removed; the two deletes then run in order.
            if(BatchSettingUtil.isProcessInfoCanBeDeleted(commandContext,procDefId,null)) {
                commandContext.getProcessInfoEntityManager()
                        .deleteProcessInfoByProcDefId(procDefId);
                commandContext.getModelDataChangeLogEntityManager()
                        .deleteChangeLogsByProcDefId(procDefId);
            }
        } catch (Exception e) {
            logger.error(String.format("deleteProcessInfosAndModelChangeLogs failed! %s %s", procDefId, WfUtils.getExceptionStacktrace(e)));
        }
    }
    
    @Override
    protected String getOperationLogName() {
        return WFMultiLangConstants.getDisableProcessName();
    }

    @Override
    protected MultiLangEnumBridge getOperationNameBridge() {
        return WFMultiLangConstants.getDisableProcessBridgeName();
    }

    @Override
    protected String getDelayedExecutionJobHandlerType() {
        return null;
    }

    @Override
    protected AbstractSetProcessInstanceStateCmd
            getProcessInstanceChangeStateCmd(ProcessInstance processInstance) {
        return new SuspendProcessInstanceCmd(processInstance.getId());
    }

}
