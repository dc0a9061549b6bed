/*
 * A template for commands that change a process definition's suspension state. execute runs the
 * fixed sequence and asks the subclass for the target state, the command to run per instance and
 * the names used in the log. The definition is saved before any of its instances is touched, and
 * the result is the one definition that was changed.
 */
package kd.bos.workflow.engine.impl.cmd;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.exception.ErrorCode;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.entity.management.ManagementConstants;
import kd.bos.workflow.engine.impl.persistence.entity.management.ProcessDefinitionEntity;
import kd.bos.workflow.engine.impl.persistence.entity.management.SuspensionState;
import kd.bos.workflow.engine.runtime.ProcessInstance;
import kd.bos.workflow.exception.WFObjectNotFoundException;

/**
 * Sets the suspension state of a process definition and saves it, then changes the state of each
 * of its process instances, and writes the operation log. The change is made at once: neither
 * command gives a delayed-execution job handler type, so the execution date plans no job.
 */
public abstract class AbstractSetProcessDefinitionStateCmd implements Command<List<ProcessDefinitionEntity>> {

    /**
     * Created with getClass(), so log entries carry the concrete subclass's name.
     */
    protected Log logger = LogFactory.getLog(getClass());

    /**
     * Each constructor sets one of these two fields, and execute prefers the entity.
     */
    protected ProcessDefinitionEntity processDefinitionEntity;

    protected Long processDefinitionId;

    public AbstractSetProcessDefinitionStateCmd(Long processDefinitionId, String processDefinitionKey, Date executionDate) {
        this.processDefinitionId = processDefinitionId;
    }

    public AbstractSetProcessDefinitionStateCmd(ProcessDefinitionEntity processDefinitionEntity, Date executionDate) {
        this.processDefinitionEntity = processDefinitionEntity;
    }

    @Override
    public List<ProcessDefinitionEntity> execute(CommandContext commandContext) {
        // A passed-in entity is used as it is; otherwise the definition is loaded by id.
        ProcessDefinitionEntity definition = processDefinitionEntity != null ? processDefinitionEntity
                : commandContext.getProcessDefinitionEntityManager().findById(processDefinitionId);
        // Raised before any state change, so a missing definition leaves nothing saved.
        if (definition == null) {
            throw new WFObjectNotFoundException(new ErrorCode("bos.wf.processDefinitionNotFound", ResManager.loadKDString(
                    "找不到ID为%s的流程定义。", "AbstractSetProcessDefinitionStateCmd_1", "bos-wf-engine")), processDefinitionId);
        }
        SuspensionState state = getProcessDefinitionSuspensionState();
        // The state is set and saved on the definition before any instance is changed.
        definition.setSuspensionState(state.getStateCode());
        commandContext.getProcessDefinitionEntityManager().update(definition);
        // The process instances are the root executions of the definition.
        try (DataSet ds = DB.queryDataSet("AbstractSetProcessDefinitionStateCmd", DBRoute.workflow,
                "SELECT fid FROM t_wf_execution WHERE fprocessdefinitionid = ? AND fid = fprocessinstanceid",
                new Object[] {definition.getId()})) {
            for (Row row : ds) {
                Long instanceId = row.getLong("fid");
                // ProcessInstance is used as a functional interface here, so the lambda gives the
                // subclass's command only the instance id.
                ProcessInstance processInstance = () -> instanceId;
                // Each instance command runs in the same command context as this one.
                getProcessInstanceChangeStateCmd(processInstance).execute(commandContext);
            }
        }
        // The log action is "enable" for the active state and "disable" for any other state.
        WfUtils.addOpLog(ProcessDefinitionEntity.ENTITY_NUMBER, state == ManagementConstants.ACTIVE ? "enable" : "disable",
                getOperationLogName(), new MultiLangEnumBridge("%1$s：流程名称：%2$s，流程ID：%3$s，流程编码：%4$s。",
                        "AbstractSetProcessDefinitionStateCmd_2", "bos-wf-engine"),
                getOperationNameBridge().loadKDString(), definition.getName(), definition.getId(), definition.getKey());
        // An immutable one-element list holding the changed definition.
        return Collections.singletonList(definition);
    }

    /** The type of the job that would make the change at the execution date, or null for none. */
    protected abstract String getDelayedExecutionJobHandlerType();

    protected abstract String getOperationLogName();

    protected abstract MultiLangEnumBridge getOperationNameBridge();

    protected abstract SuspensionState getProcessDefinitionSuspensionState();

    /**
     * Called once for each process instance found, with a wrapper that carries only its id.
     */
    protected abstract AbstractSetProcessInstanceStateCmd getProcessInstanceChangeStateCmd(ProcessInstance processInstance);
}
