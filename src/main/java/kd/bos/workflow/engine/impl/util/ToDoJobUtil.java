/*
 * Re-runs stored workflow jobs on demand. reExecuteFailedJob converts a failed job into a job
 * entity, and reExecuteDeadLetterJob copies a dead-letter job's fields into a newly created one.
 * Both then call reExecuteJob, and whether the run succeeds or throws, they raise the stored job's
 * retry count by one and save it. reExecuteJob runs the job through the handler registered for its
 * type, with context attributes that mark a scheduled, non-retrying run, and then updates the
 * message log's task job records.
 */
package kd.bos.workflow.engine.impl.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.jobexecutor.JobHandler;
import kd.bos.workflow.engine.impl.persistence.entity.job.DeadLetterJobEntity;
import kd.bos.workflow.engine.impl.persistence.entity.job.FailedJobEntity;
import kd.bos.workflow.engine.impl.persistence.entity.job.JobEntity;
import kd.bos.workflow.service.IWorkflowCoreService;
import kd.bos.workflow.service.impl.ServiceFactory;
import kd.bos.workflow.task.service.MessageLogService;

public class ToDoJobUtil {

    private ToDoJobUtil() {
    }

    /**
     * Keys of the command context attributes that are set around a re-run; both hold Boolean
     * values.
     */
    public static final String IMMEDIATELY_RETRY = "immediately";
    public static final String SCHDULEEVN = "scheduleEnv";

    public static void reExecuteJob(final CommandContext commandContext, JobEntity jobEntity) {

        Map<String, JobHandler> jobHandlers = commandContext.getProcessEngineConfiguration().getJobHandlers();
        // If no handler is registered for the type, this is null and the execute call throws, but
        // the finally block still runs.
        JobHandler jobHandler = jobHandlers.get(jobEntity.getJobHandlerType());

        try {
            // 设置错误重试标志为否，不重试。false
            commandContext.addAttribute(IMMEDIATELY_RETRY, Boolean.valueOf(false));
            // 设置环境为定时调度触发
            commandContext.addAttribute(SCHDULEEVN, Boolean.valueOf(true));
            jobHandler.execute(jobEntity, jobEntity.getJobHandlerConfiguration(), null, commandContext);
        } finally {
            // Only the scheduleEnv attribute is removed here; the message log update then runs
            // after success or failure, keyed by the job's id.
            commandContext.removeAttribute(SCHDULEEVN);
            ServiceFactory.getService(IWorkflowCoreService.class).getService(MessageLogService.class)
                .updateTaskJobByRootJobId(jobEntity.getId(), jobEntity);
        }
    }

    public static void reExecuteFailedJob(final CommandContext commandContext, FailedJobEntity failedJobEntity) {
        try {
            // The conversion sits inside the try, so a failure here still counts and saves an
            // attempt.
            JobEntity jobEntity = commandContext.getFailedJobEntityManager().getJobEntityFromFailedJob(failedJobEntity);

            reExecuteJob(commandContext, jobEntity);
        } catch (Exception exception) {
            // The exception propagates only after the finally block has counted and saved the
            // attempt.
            throw exception;
        } finally {
            // E.g. a retries value of 2 becomes 3 after each attempt, successful or not.
            failedJobEntity.setRetries(failedJobEntity.getRetries() + 1);
            SaveServiceHelper.save(new DynamicObject[] {failedJobEntity.getDynamicObject()});
        }
    }

    public static void reExecuteDeadLetterJob(final CommandContext commandContext, DeadLetterJobEntity deadJob) {

        try {
            // A fresh entity from the job manager receives the dead-letter job's fields, with the
            // stack message copied in as the exception message.
            JobEntity jobEntity = commandContext.getJobEntityManager().create();
            jobEntity.setJobType(deadJob.getJobType());
            jobEntity.setRetries(deadJob.getRetries());
            jobEntity.setExecutionId(deadJob.getExecutionId());
            jobEntity.setProcessInstanceId(deadJob.getProcessInstanceId());
            jobEntity.setProcessDefinitionId(deadJob.getProcessDefinitionId());
            jobEntity.setBusinessKey(deadJob.getBusinessKey());
            jobEntity.setEntityNumber(deadJob.getEntityNumber());
            jobEntity.setJobHandlerType(deadJob.getJobHandlerType());
            jobEntity.setElementId(deadJob.getElementId());
            jobEntity.setOperation(deadJob.getOperation());
            jobEntity.setExceptionMessage(deadJob.getExceptionStackMessage());
            jobEntity.setJobHandlerConfiguration(deadJob.getJobHandlerConfiguration());
            // Reusing the dead-letter job's id makes reExecuteJob update message log records under
            // that same id.
            jobEntity.setId(deadJob.getId());

            reExecuteJob(commandContext, jobEntity);
        } catch (Exception exception) {
            throw exception;
        } finally {
            // Counted and saved the same way as for failed jobs, even when the run threw.
            deadJob.setRetries(deadJob.getRetries() + 1);
            SaveServiceHelper.save(new DynamicObject[] {deadJob.getDynamicObject()});
        }
    }

    @Deprecated
    private static String getConfiguration(String handleCfg) {
        // handleCfg must be JSON whose "model" field is itself a JSON string; the model is parsed,
        // its "check" is set to false, and it is written back as a string, e.g.
        // {"model":"{\"a\":1}"} gets a model containing "a":1 and "check":false.
        JSONObject configuration = JSON.parseObject(handleCfg);
        String modelStr = configuration.getString("model");
        JSONObject model = JSON.parseObject(modelStr);
        model.put("check", Boolean.FALSE);
        configuration.put("model", model.toJSONString());
        return configuration.toJSONString();
    }
}
