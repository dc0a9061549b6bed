/*
 * Completes a batch of custom-bill tasks by using the helpers of BatchComplateMCTasks, in one of
 * two modes chosen by the constructor. In normal mode it checks the ids, loads the tasks, merges
 * variables with the opinion, validates each task, batch-completes the valid ones, plans a
 * compensation job and writes logs, then builds a summary string. In compensation mode it only
 * reprocesses the loaded tasks. The task cache sign is cleared only on the normal path, after its
 * checks pass.
 */
package kd.bos.workflow.engine.impl.cmd.task;

import com.alibaba.fastjson.JSONArray;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.entity.task.TaskEntity;
import kd.bos.workflow.engine.impl.util.TaskHelper;

/**
 * 批量审批自定义单据任务
 *
 */
public class BatchComplateCustomTasksCmd extends BatchComplateMCTasks implements Command<String> {
	
	private Log logger = LogFactory.getLog(this.getClass());
	
	/**
	 * Stays null when the first constructor receives a null or empty list.
	 */
	private Long[] taskids;
	
	private Long userId;
	
	public BatchComplateCustomTasksCmd(List<Long> taskIds, Long userId, ILocaleString opinion,
			boolean verify, Map<String, Object> variables) {
		if (taskIds != null && taskIds.size() > 0) {
			this.taskids = new Long[taskIds.size()];
			for (int i = 0; i < taskIds.size(); i++) {
				taskids[i] = taskIds.get(i);
			}
		}
		this.userId = userId;
		this.opinion = opinion;
		this.verify = verify;
		this.variables = variables;
	}

	private ILocaleString opinion;
	
	private Map<String, Object> variables;
	
	private boolean verify = false;
	//是否是用于处理补偿任务，不是补偿任务就是处理正常任务的 缺省为false
	private boolean compensation = false;
	
	/**
	 * Builds the compensation-mode command, which leaves opinion null and verify false.
	 */
	public BatchComplateCustomTasksCmd(Long[] taskids, Long userId,boolean compensation,Map<String, Object> variables) {
		this.taskids = taskids;
		this.compensation = compensation;
		this.variables = variables;
		this.userId = userId;
	}

	@Override
	public String execute(CommandContext commandContext) {
		JSONArray successIds = new JSONArray();
		int failedCount = 0;
		int successCount = 0;
		int taskBalance = 0;
		StringBuilder failedBillnos = new StringBuilder();
		List<TaskEntity> tasks = null;
		// Compensation skips checkTasks and cache clearing. It returns a "task already handled"
		// message built from the first id when nothing is loaded, and null once the tasks are
		// handled.
		if (compensation) {
			tasks = super.getTaskEntityList(commandContext,compensation,null, taskids);
			if(tasks==null || tasks.isEmpty())
				return String.format(ResManager.loadKDString("任务“%s”已处理。","BatchCompleteTask_6",
						"bos-wf-engine"), this.taskids[0]);
			super.handleTaskWhenCompensation(commandContext, tasks, variables, userId);
			return null;
		}
		
		// A failed check returns null before the try, so no summary is built and the finally block
		// does not run.
		if (!super.checkTasks(this.taskids,null)) return null;
		
		try {
			// 获取当前需要流转的任务集合
			tasks = super.getTaskEntityList(commandContext,compensation,null, taskids);
			int resultSize = tasks.size();
			// Counts requested tasks that were not found, e.g. 5 ids with 3 tasks loaded gives 2,
			// which feeds the summary.
			taskBalance = (this.taskids.length - resultSize);
			this.variables = super.getVariables(commandContext, this.variables, opinion, userId);
			Map<String, Object> map = super.setTaskComplate(commandContext, tasks, verify, variables, failedBillnos,successIds);
			failedCount += (int) map.get("failedCount");
			successCount += (int) map.get("successCount");
			StringBuilder handleTaskNotice = (StringBuilder) map.get("handleTaskNotice");
			List<TaskEntity> taskEntityList = (List<TaskEntity>) map.get("taskEntityList");
			try {
				//批量处理
				TaskHelper taskHelper=commandContext.getProcessEngineConfiguration().getTaskHelper();
				// Completion runs asynchronously only when more than one task was loaded; a single
				// task completes synchronously.
				boolean async=tasks.size()>1?true:false;
				taskHelper.quickBatchCompleteTask(taskEntityList,super.getUserId(userId),async);
				// These flags go into the variables before the compensation job is planned and the
				// logs are added, so both see them.
				variables.put("updateQuantitySummaryDone", Boolean.TRUE);
            	variables.put("savedLogMark", "true");
				//生产批量补偿任务
				taskHelper.planBatchCompensationTaskJob(taskEntityList,variables);
				taskHelper.addOperationLogForTasks(commandContext, taskEntityList, variables,userId);
			}catch (Exception e) {
				// A failure anywhere in the batch step adds exactly one to failedCount, however
				// many tasks were in the batch.
				failedCount++;
				handleTaskNotice.append(e.getMessage());
				logger.error(String.format("批量处理任务失败，原因：%s",WfUtils.getExceptionStacktrace(e)));
			}
			// The notice may already hold messages from setTaskComplate, so the log can be written
			// even when the batch step succeeded.
			if (handleTaskNotice.length() > 0) {
				WfUtils.addOpLog("wf_task","submit",
						new MultiLangEnumBridge("提交审批任务","BatchCompleteTask_4","bos-wf-engine"),
						new MultiLangEnumBridge("系统异常：%s","BatchCompleteTask_9","bos-wf-engine"),handleTaskNotice.toString());
			}
		}catch(Exception e) {
			logger.error(WfUtils.getExceptionStacktrace(e));
		}finally {
			// Clears the cache sign for every requested id, even after a failure or when some
			// tasks were not found.
			super.removeTaskCacheSign(this.taskids,null);
		}
		return super.getResultOfTaskComplate(taskBalance, failedCount, successCount, successIds,failedBillnos,tasks);
	}

}
