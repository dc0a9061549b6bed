/*
 * Completes several tasks at once, each with its own variable map keyed by task id, and returns a
 * JSON summary with success, failedCount, successCount, result and message. All tasks are loaded
 * by id. Each audit-category task is validated, hidden if displayed, completed asynchronously and
 * given a planned compensation job, while tasks of any other category are refused with a message.
 * Exceptions are caught per task so one failure does not stop the rest, and the ids of completed
 * tasks go into a single operation log entry.
 */
package kd.bos.workflow.engine.impl.cmd.task;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.entity.task.TaskEntity;
import kd.bos.workflow.engine.impl.util.BpmnModelUtil;
import kd.bos.workflow.engine.impl.util.TaskHelper;
import kd.bos.workflow.exception.WFBizException;
import kd.bos.workflow.exception.WFBizOperationException;
import kd.bos.workflow.exception.WFObjectNotFoundException;

public class BatchCompleteCompositeTask implements Command<String> {

	private Log logger = LogFactory.getLog(getClass());

	/**
	 * Never null after construction; a null argument becomes an empty map.
	 */
	private Map<Long, Map<String, Object>> batchTasks;
	
	/**
	 * Format "billno[reason]" used for the per-task failure entries.
	 */
	private static final String LITERAL = "%s[%s]";

	public BatchCompleteCompositeTask(Map<Long, Map<String, Object>> batchTasks) {
		this.batchTasks = (batchTasks == null) ? Collections.<Long, Map<String, Object>>emptyMap() : batchTasks;
	}

	@Override
	public String execute(CommandContext commandContext) {
		// An empty batch returns null rather than a JSON summary.
		if (batchTasks.isEmpty()) {
			return null;
		}
		JSONObject jsonObject = new JSONObject();
		int failedCount = 0;
		int successCount = 0;
		StringBuilder result = new StringBuilder();
		StringBuilder message = new StringBuilder();
		String resultFinal = "";
		String messageFinal = "";
		List<TaskEntity> tasks = null;
		TaskHelper taskHelper =commandContext.getProcessEngineConfiguration().getTaskHelper();
		Long[] taskids = batchTasks.keySet().toArray(new Long[] {});
		tasks = commandContext.getTaskEntityManager().findByTaskIds(taskids, true);
		boolean async=true;
		StringBuilder sb = new StringBuilder();
		for (TaskEntity task : tasks) {
			try {
				boolean isAuditTask = BpmnModelUtil.instanceofAuditTask(task.getCategory());
				if (isAuditTask) {
					Map<String, Object> variable = this.batchTasks.get(task.getId());
					
					//验证任务参数
					boolean handle = taskHelper.isValidate(task, variable);
					// A task that fails isValidate without throwing counts as neither a success
					// nor a failure.
					if (handle) {
						// The display flag is cleared and saved before completion.
						if (task.isDisplay()) {
							task.setDisplay(false);
							commandContext.getTaskEntityManager().update(task);
						}
						taskHelper.quickCompleteTask(task,async);
						// The flag is set on the task's own variable map before that map is passed
						// to the compensation job.
						variable.put("dealWithCompositeTask", false);
						//生产补偿任务
						taskHelper.planCompensationTaskJob(task, variable);
						// Counted and logged only once both steps passed; a failure is counted below.
						successCount++;
						sb.append(task.getId()).append(",");
					}
				}else{
					result.append(String.format(ResManager.loadKDString(
							"%1$s“%2$s”的当前节点为人工节点,无法批量处理。", 
							"BatchCompleteCompositeTask_1",
							"bos-wf-engine"), 
							task.getEntityName().getLocaleValue(),task.getBillNo())
					).append(";");
					failedCount++;
				}
			} catch (Exception e) {
				logger.error(e);
				failedCount++;
				// The first matching branch chooses the text: business errors show the exception
				// message, a missing task shows a fixed "already handled" text, and anything else
				// gets a generic system-error text with the bill number.
				if (e instanceof WFBizOperationException || e instanceof KDBizException) {
					result.append(String.format("%s[%s]", task.getBillNo(), e.getMessage())).append(";");
				} else if (e instanceof WFBizException) {
					result.append(String.format(LITERAL, task.getBillNo(), e.getMessage())).append(";");
				} else if (e instanceof WFObjectNotFoundException) {
					result.append(String.format(LITERAL, task.getBillNo(),
							ResManager.loadKDString("任务已处理，无法再次提交。",
									"BatchCompleteCompositeTask_2", "bos-wf-engine")))
											.append(";");
				} else {
					result.append(String
							.format(ResManager.loadKDString("系统异常。单据编码“%1$s”，异常原因：%2$s。",
									"BatchCompleteCompositeTask_3", "bos-wf-engine"),
									task.getBillNo(), e.getMessage()))
							.append(";");
				}

			}
		}
		// The log lists the completed task ids, each followed by a comma.
		if (sb.length() > 0) {
			WfUtils.addOpLog("wf_task","submit",
					new MultiLangEnumBridge("提交审批任务","BatchCompleteCompositeTask_4","bos-wf-engine"),
					null,sb.toString());
		}
		// Drops the trailing separator, e.g. "A[x];B[y];" becomes "A[x];B[y]".
		if (0 != result.length()) {
			resultFinal = result.substring(0, result.toString().length() - 1);
		}
		if (0 != message.length()) {
			messageFinal = message.substring(0, message.toString().length() - 1);
		}
		// When no tasks were found, failedCount is forced to 1 and the message says the task may
		// already be handled, so success comes out false.
		if (WfUtils.isEmptyForCollection(tasks)) {
			failedCount = 1;
			messageFinal = ResManager.loadKDString("当前任务不存在，可能已被处理。",
					"BatchCompleteCompositeTask_5", "bos-wf-engine");
		}
		// Success is true only when no task failed, even if some tasks failed validation and were
		// not completed.
		jsonObject.put("success", failedCount == 0);
		jsonObject.put("failedCount", failedCount);
		jsonObject.put("successCount", successCount);
		jsonObject.put("result", resultFinal);
		jsonObject.put("message", messageFinal);
		return jsonObject.toJSONString();
	}
	
	private Long getUserId() {
		return Long.valueOf(RequestContext.get().getUserId());
	}
}
