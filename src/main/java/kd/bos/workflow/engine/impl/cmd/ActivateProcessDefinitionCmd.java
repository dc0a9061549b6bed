/*
 * Activates a process definition and its process instances, then runs follow-up work for the
 * activation. It checks the license against the number of enabled processes and delegates the
 * state change to the base class. The base class reads the hook methods here: the ACTIVE target
 * state, no delayed-job handler type, the op-log names, and an activate command for each process
 * instance. Afterwards it sets up process info if needed and fires an after-activate event when
 * the event dispatcher is on. It also queues a lifecycle listener to run when the command context
 * closes.
 */
package kd.bos.workflow.engine.impl.cmd;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.workflow.domain.model.NodeLifecycleUtil;
import kd.bos.workflow.engine.WFLicenseUtil;
import kd.bos.workflow.engine.WFMultiLangConstants;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.cmd.job.EventTriggerCmd;
import kd.bos.workflow.engine.impl.cmd.management.InitProcessInfoEntityCmd;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.interceptor.DefaultCommandContextCloseListener;
import kd.bos.workflow.engine.impl.persistence.entity.management.ManagementConstants;
import kd.bos.workflow.engine.impl.persistence.entity.management.ProcessDefinitionEntity;
import kd.bos.workflow.engine.impl.persistence.entity.management.SuspensionState;
import kd.bos.workflow.engine.runtime.ProcessInstance;

public class ActivateProcessDefinitionCmd extends AbstractSetProcessDefinitionStateCmd {
  public ActivateProcessDefinitionCmd(ProcessDefinitionEntity processDefinitionEntity, Date executionDate) {
    super(processDefinitionEntity, executionDate);
  }
  
  public ActivateProcessDefinitionCmd(Long processDefinitionId, String processDefinitionKey, Date executionDate) {
    super(processDefinitionId, processDefinitionKey, executionDate);
  }
  
  public List<ProcessDefinitionEntity> execute(CommandContext commandContext) {
    // The check runs before super.execute, so the count passed is the number of processes enabled
    // before this activation.
    WFLicenseUtil.checkLicenseAllowCount(commandContext.getProcessDefinitionEntityManager().getEnableProcessCount().longValue(), true, false);
    List<ProcessDefinitionEntity> result = super.execute(commandContext);
    // A command built from an entity may leave processDefinitionId null, so the entity's id is
    // used instead.
    Long procDefId = this.processDefinitionId;
    if (procDefId == null)
      procDefId = this.processDefinitionEntity.getId(); 
    // This runs after the state change, so the process info setup sees the definition already
    // activated.
    initProcessInfoEntity(commandContext, procDefId);
    if (commandContext.getProcessEngineConfiguration().isEnableBecEventDispatcher()) {
      Map<String, Object> params = new HashMap<>();
      params.put("processDefinitionId", procDefId);
      (new EventTriggerCmd("wf.AfterActivateProcessEvent", SerializationUtils.toJsonString(params))).execute(commandContext);
    } 
    // procDefId is reassigned above and so cannot be captured by the anonymous listener; this copy
    // is never reassigned and can be.
    Long definitionId = procDefId;
    // The listener runs only when the command context closes, after this command's work is done.
    // Any exception is logged and not rethrown, so a listener failure never reaches the caller.
    commandContext.addCloseListener(new DefaultCommandContextCloseListener("lifecycleListener") {
          public void closed(CommandContext commandContext) {
            try {
              NodeLifecycleUtil.executeLifecycleActivateListener(definitionId);
            } catch (Exception e) {
              this.log.error(WfUtils.getExceptionStacktrace(e));
            } 
          }
        });
    return result;
  }
  
  /**
   * Builds the process info record only when it is not yet initialized, so repeated activations do
   * not build it again. Errors are logged and swallowed, so a failure here does not fail the
   * activation itself.
   */
  private void initProcessInfoEntity(CommandContext commandContext, Long procDefId) {
    try {
      boolean initialized = commandContext.getProcessInfoEntityManager().isInitialized(procDefId);
      if (!initialized)
        (new InitProcessInfoEntityCmd(procDefId)).execute(commandContext); 
    } catch (Exception e) {
      this.logger.error(String.format("initProcessInfoEntity failed! %s %s", procDefId, WfUtils.getExceptionStacktrace(e)));
    } 
  }
  
  protected SuspensionState getProcessDefinitionSuspensionState() {
    return ManagementConstants.ACTIVE;
  }
  
  protected String getDelayedExecutionJobHandlerType() {
    return null;
  }
  
  protected String getOperationLogName() {
    return WFMultiLangConstants.getEnableProcessName();
  }
  
  protected MultiLangEnumBridge getOperationNameBridge() {
    return WFMultiLangConstants.getEnableProcessBridgeName();
  }
  
  /**
   * Gives each affected process instance its own activate command, keyed by that instance's id.
   */
  protected AbstractSetProcessInstanceStateCmd getProcessInstanceChangeStateCmd(ProcessInstance processInstance) {
    return new ActivateProcessInstanceCmd(processInstance.getId());
  }
}
