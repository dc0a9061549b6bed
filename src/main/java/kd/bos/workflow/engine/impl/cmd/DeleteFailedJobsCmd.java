/*
 * Deletes failed jobs by id and writes a single operation-log entry for the given app. It loads
 * all matching jobs in one filtered query and deletes them one by one. While deleting, it collects
 * a short task or job description for each job, and the log message is built from those
 * descriptions.
 */
package kd.bos.workflow.engine.impl.cmd;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge;
import kd.bos.orm.query.QFilter;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.entity.job.FailedJobEntity;

public class DeleteFailedJobsCmd implements Command<Void> {
    private List<Long> jobIds;
    private String appId;

    public DeleteFailedJobsCmd(List<Long> jobIds, String appId) {
        this.jobIds = jobIds;
        this.appId = appId;
    }

    public Void execute(CommandContext commandContext) {
        // Ids that match no failed job are skipped silently.
        QFilter[] filters = {new QFilter("id", "in", jobIds)};
        List<FailedJobEntity> failedJobs = commandContext.getFailedJobEntityManager().findByQueryFilters(filters);

        // After the loop id holds the last deleted job's id. It stays null when nothing matched,
        // and the log is still written as "Id:[null]" with an empty description.
        Long id = null;
        StringBuilder sb = new StringBuilder();

        for (FailedJobEntity failedJob : failedJobs) {
            id = failedJob.getId();
            sb.append(getTaskIdDesc(failedJob));

            commandContext.getFailedJobEntityManager().delete(failedJob);
        }
        WfUtils.addOpLogByAppId(appId, "wf_failedjob", "btndelete",
                new MultiLangEnumBridge("删除失败任务", "DeleteFailedJobsCmd_1", "bos-wf-engine"), null,
                String.format("Id:[%s]%s", id, sb.toString()));
        return null;
    }

    /**
     * Reads the job's handler configuration as JSON. A non-empty "model" string is parsed and its
     * taskId reported, so {"model":"{\"taskId\":7}"} gives "TaskId: 7. ". Otherwise the job's own
     * id is used, as in "JobId: 12. ".
     */
    private String getTaskIdDesc(FailedJobEntity failedJob) {
        String ret = null;
        JSONObject configuration = JSON.parseObject(failedJob.getJobHandlerConfiguration());
        String modelStr = configuration.getString("model");
        if (WfUtils.isNotEmpty(modelStr)) {
            JSONObject model = JSON.parseObject(modelStr);
            ret = String.format("TaskId: %s. ", model.get("taskId"));
        } else {
            ret = String.format("JobId: %s. ", failedJob.getId());
        }
        return ret;
    }

}
