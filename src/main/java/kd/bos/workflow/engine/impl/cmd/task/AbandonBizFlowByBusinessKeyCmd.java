/*
 * Ends a process execution, given its id as a string, by running BillBackOrProcessTerminateCmd in
 * the same command context with an administrator-termination reason and the "terminate" action. It
 * then writes an operation log under wf_execution_tree that names the execution's entity number.
 * An id with no execution does nothing, and an id that is not a number makes Long.valueOf throw
 * NumberFormatException.
 */
package kd.bos.workflow.engine.impl.cmd.task;

import java.io.Serializable;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.cmd.management.BillBackOrProcessTerminateCmd;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.ExecutionEntity;

public class AbandonBizFlowByBusinessKeyCmd implements Command<Void>, Serializable {
	private static final long serialVersionUID = 1L;
	private String executionId;

	public AbandonBizFlowByBusinessKeyCmd(String executionId) {
		this.executionId = executionId;
	}

	@Override
	public Void execute(CommandContext commandContext) {
		ExecutionEntity exec = commandContext.getExecutionEntityManager().findById(Long.valueOf(this.executionId));
		if (exec != null) {
			new BillBackOrProcessTerminateCmd(exec, exec.getEntityNumber(),
					WfUtils.getPromptWordLocaleString("管理员终止", "TerminateProcessor_2",
							"bos-wf-engine"),
					"terminate").execute(commandContext);
			// The log is written only after termination returns; an exception from the termination
			// skips it.
			WfUtils.addOpLog("wf_execution_tree", "abandonbill",
					ResManager.getLocaleString("强制终止单据","AbandonBizFlowByBusinessKeyCm_1","bos-wf-engine").getLocaleValue_zh_CN(),
					new MultiLangEnumBridge("强制终止编码为“%s”的单据。","AbandonBizFlowByBusinessKeyCm_2","bos-wf-engine"),exec.getEntityNumber());
		}
		return null;
	}
}
