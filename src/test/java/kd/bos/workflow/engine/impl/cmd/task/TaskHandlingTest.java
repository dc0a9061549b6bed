/*
 * Drives the task-handling commands and utilities against rows inserted straight into the test
 * database, then reloads the rows to check the outcome. Batch completion first quick-completes
 * tasks and plans a compensation job. The tests fetch that job with jobs() and execute it with
 * runJob(), looking up its handler by type, to check the final cleanup and history rows. The
 * task() helper seeds a visible, active task with its history row and a participant row for
 * USER_ID in instance PROC. Present-assignee tests build a small model JSON and a parent instance,
 * coordination tests read back participants, comments and handle logs, and the last tests check
 * attachment URLs and HTML clean-up.
 */
package kd.bos.workflow.engine.impl.cmd.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.workflow.WfTestBase;
import kd.bos.workflow.component.approvalrecord.ApprovalAttachmentInfo;
import kd.bos.workflow.component.approvalrecord.IApprovalRecordItem;
import kd.bos.workflow.engine.impl.cmd.model.ApprovalHistoryRecord;
import kd.bos.workflow.engine.impl.jobexecutor.TaskCompensationJobHandler;
import kd.bos.workflow.engine.impl.persistence.entity.job.JobEntity;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.ExecutionEntity;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.ExecutionEntityImpl;
import kd.bos.workflow.engine.impl.persistence.entity.task.component.ApprovalRecordItem;
import kd.bos.workflow.engine.impl.util.ApprovalRecordHtmlAdapter;
import kd.bos.workflow.engine.impl.util.CoordinateRecordUtil;
import kd.bos.workflow.util.concurrent.ConcurrentDataUpdateUtil;
import kd.bos.workflow.util.concurrent.HiTaskPresentAssigneeUpdater;

/**
 * The task-handling jobs: batch approval, termination, present assignee, coordination records and
 * approval text clean-up, on rows inserted into the database.
 */
class TaskHandlingTest extends WfTestBase {

    /**
     * Process instance id shared by seeded tasks. PROC + 1 is used as the id of its child
     * execution.
     */
    private static final long PROC = 500L;

    /** A pending task of user 100 with its open history row. */
    private static void task(long id, String billNo, String category) {
        // Seeds the task as displayed, with suspension state 1 and business key "BK" plus the id.
        insert("wf_task", "id", id, "name", new LocaleString("审批"), "processinstanceid", PROC, "executionid", PROC + 1,
            "billno", billNo, "entitynumber", "bill", "entityname", new LocaleString("报销单"), "category", category,
            "display", true, "suspensionstate", 1, "businesskey", "BK" + id);
        insert("wf_hitaskinst", "id", id, "name", new LocaleString("审批"), "processinstanceid", PROC, "billno", billNo);
        // The participant row is what lets USER_ID handle the task. The owner id is 0.
        insert("wf_participant", "taskid", id, "processinstanceid", PROC, "userid", USER_ID, "ownerid", 0L, "type", "participant",
            "username", new LocaleString("张三"));
    }

    private static DynamicObject load(String entity, long id) {
        return BusinessDataServiceHelper.loadSingle(id, entity);
    }

    /**
     * Resolves the handler registered for the job's handler type, then executes it inside a
     * command context with the job and its stored configuration.
     */
    private static void runJob(JobEntity job) {
        run(ctx -> {
            engine().getJobHandlers().get(job.getJobHandlerType()).execute(job, job.getJobHandlerConfiguration(), null, ctx);
            return null;
        });
    }

    /**
     * Wraps every stored wf_job row as a JobEntity, so a test can execute planned jobs itself.
     */
    private static List<JobEntity> jobs() {
        List<JobEntity> jobs = new ArrayList<>();
        for (DynamicObject obj : BusinessDataServiceHelper.load("wf_job", null, null, "id")) {
            jobs.add(new JobEntity(obj));
        }
        return jobs;
    }

    @Test
    void batchApprovalOfCustomTasksIsQuickCompletedThenCompensated() {
        task(1L, "B1", "UserTask");
        task(2L, "B2", "UserTask");
        task(3L, "B3", "UserTask");
        // No participant row for user 100, so the batch refuses this task and names its bill
        // number B4 in the message.
        insert("wf_task", "id", 4L, "billno", "B4", "display", true, "suspensionstate", 1); // user 100 takes no part
        Map<String, Object> variables = new HashMap<>();
        variables.put("auditNumber", "Consent");
        // Ids 1 and 2 succeed. Ids 4 and 99 fail, 99 because no such task exists, giving two
        // successes and two failures.
        JSONObject result = JSON.parseObject(run(new BatchComplateCustomTasksCmd(Arrays.asList(1L, 2L, 4L, 99L), USER_ID,
            new LocaleString("同意"), true, variables)));
        assertEquals(2, result.getIntValue("successCount"));
        assertEquals(2, result.getIntValue("failedCount")); // task 4 refused, id 99 of no task
        assertFalse(result.getBooleanValue("success"));
        assertTrue(result.getString("message").contains("B4"), result.getString("message"));
        // quick-completed: hidden, decision and opinion recorded, one job planned, operation log written
        DynamicObject t1 = load("wf_task", 1L);
        assertFalse(t1.getBoolean("display"));
        assertEquals("Consent", t1.getString("decision"));
        assertEquals("同意", t1.getLocaleString("opinion").getLocaleValue());
        assertTrue(load("wf_task", 4L).getBoolean("display"));
        // A single compensation job covers both completed tasks, and one submit log row lists both
        // bill numbers.
        assertEquals(1, count("SELECT fid FROM t_wf_jobrecord WHERE fhandlertype = ?", TaskCompensationJobHandler.TYPE));
        assertEquals(1, count("SELECT fid FROM t_log_operation WHERE fopkey = 'submit' AND fopdescription LIKE '%B1,B2%'"));

        JobEntity job = jobs().get(0);
        // Running the job deletes the tasks and their participants. It closes each history row
        // with end time, handler, decision and opinion, and writes one comment row per task.
        runJob(job);
        assertEquals(0, count("SELECT fid FROM t_wf_task WHERE fid IN (1, 2)"));
        assertEquals(0, count("SELECT fid FROM t_wf_participant WHERE ftaskid IN (1, 2)"));
        DynamicObject hi = load("wf_hitaskinst", 2L);
        assertNotNull(hi.getDate("endtime"));
        assertEquals(USER_ID, hi.getLong("handlerid"));
        assertEquals("Consent", hi.getString("decision"));
        assertEquals("同意", hi.getLocaleString("opinion").getLocaleValue());
        assertEquals(2, count("SELECT fid FROM t_wf_hicomment WHERE ftype = 'comment' AND fdecision = 'Consent' AND fuserid = 100"));
        // the job run again finds the tasks handled
        assertEquals("任务“1”已处理。", run(new BatchComplateCustomTasksCmd(new Long[] {1L, 2L}, USER_ID, true, variables)));

        // a single task is finished at once
        run(new BatchComplateCustomTasksCmd(Collections.singletonList(3L), USER_ID, null, false, null));
        assertEquals(0, count("SELECT fid FROM t_wf_task WHERE fid = 3"));
        assertNotNull(load("wf_hitaskinst", 3L).getDate("endtime"));
    }

    @Test
    void tasksBeingHandledAreRefused() {
        task(1L, "B1", "UserTask");
        Long[] ids = {1L};
        // checkTasks marks the ids as being handled by another batch. While marked, the command
        // returns null and leaves the task displayed, and after removeTaskCacheSign it succeeds.
        BatchComplateMCTasks otherBatch = new BatchComplateMCTasks();
        assertTrue(otherBatch.checkTasks(ids, null));
        assertNull(run(new BatchComplateCustomTasksCmd(Arrays.asList(ids), USER_ID, null, false, null)));
        assertTrue(load("wf_task", 1L).getBoolean("display"));
        otherBatch.removeTaskCacheSign(ids, null);
        assertEquals(1, JSON.parseObject(run(new BatchComplateCustomTasksCmd(Arrays.asList(ids), USER_ID, null, false, null)))
            .getIntValue("successCount"));
    }

    @Test
    void batchApprovalOfAuditTasks() {
        task(1L, "B1", "AuditTask");
        task(2L, "B2", "UserTask");
        task(3L, "B3", "AuditTask");
        // Task 1 is valid. Task 2 is refused for not being an audit task, task 4 when its job is
        // planned, and task 3, which has no decision, is counted neither way, so there are one
        // success and two failures.
        Map<Long, Map<String, Object>> batch = new HashMap<>();
        batch.put(1L, new HashMap<>(Collections.singletonMap("auditNumber", "Consent")));
        batch.put(2L, new HashMap<>(Collections.singletonMap("auditNumber", "Consent")));
        batch.put(3L, new HashMap<>()); // no decision: not valid, left alone
        task(4L, "B4", "AuditTask");
        batch.put(4L, new HashMap<>(Map.of("auditNumber", "Consent", "handlerId", "x"))); // its job cannot be planned
        // The message names the refused UserTask by entity name and bill number. Only task 1 is
        // hidden and gets a job.
        JSONObject result = JSON.parseObject(run(new BatchCompleteCompositeTask(batch)));
        assertEquals(1, result.getIntValue("successCount"));
        assertEquals(2, result.getIntValue("failedCount"));
        assertFalse(result.getBooleanValue("success"));
        assertTrue(result.getString("result").contains("报销单“B2”"), result.getString("result"));
        assertFalse(load("wf_task", 1L).getBoolean("display"));
        assertTrue(load("wf_task", 2L).getBoolean("display"));
        assertTrue(load("wf_task", 3L).getBoolean("display"));
        List<JobEntity> jobs = jobs();
        assertEquals(1, jobs.size());
        runJob(jobs.get(0));
        assertEquals(0, count("SELECT fid FROM t_wf_task WHERE fid = 1"));
        assertEquals("Consent", load("wf_hitaskinst", 1L).getString("decision"));

        // An unknown task id gives one failure with a message that the task no longer exists.
        result = JSON.parseObject(run(new BatchCompleteCompositeTask(Collections.singletonMap(99L, new HashMap<>()))));
        assertEquals(1, result.getIntValue("failedCount"));
        assertEquals("当前任务不存在，可能已被处理。", result.getString("message"));
    }

    /** Stores the model start -> submit -> gateway -> audit -> end as definition 600 and the instance's root execution. */
    private static void model() {
        // Each element format ends with a comma, and the trailing one is stripped by replacing
        // ",]". The flow format reuses its two arguments for the id and the refs, so start to
        // submit gets the id startsubmit.
        String node = "{\"type\":\"%s\",\"id\":\"%s\",\"name\":{\"zh_CN\":\"%s\"}},";
        String flow = "{\"type\":\"SequenceFlow\",\"id\":\"%s%s\",\"sourceRef\":\"%1$s\",\"targetRef\":\"%2$s\"},";
        String json = "{\"mainProcess\":{\"flowElements\":[" + String.format(node, "StartEvent", "start", "开始")
            + String.format(node, "UserTask", "submit", "提交") + String.format(node, "ExclusiveGateway", "gw", "")
            + String.format(node, "AuditTask", "audit", "审批") + String.format(node, "EndEvent", "end", "结束")
            + String.format(flow, "start", "submit") + String.format(flow, "submit", "gw") + String.format(flow, "gw", "audit")
            + String.format(flow, "audit", "end") + "]}}";
        insert("wf_resource", "id", 601L, "data", json.replace(",]", "]"));
        insert("wf_processdefinition", "id", 600L, "resourceid", 601L);
        // Root execution of instance PROC, a scope execution that is active, under definition 600.
        insert("wf_execution", "id", PROC, "processinstanceid", PROC, "processdefinitionid", 600L, "isscope", true, "isactive", true);
    }

    @Test
    void presentAssigneeListsTheNodesAndTheirUsers() {
        model();
        // Child execution standing at the audit node with current task 1. Its present assignee is
        // computed from that task's participants.
        insert("wf_execution", "id", PROC + 1, "processinstanceid", PROC, "parentid", PROC, "processdefinitionid", 600L,
            "activityid", "audit", "activityname", new LocaleString("审批"), "isactive", true, "currenttaskid", 1L);
        task(1L, "B1", "AuditTask");
        // Besides USER_ID, task 1 has participant 200, coordinator 300 and participant 400 with a
        // trust name. Only 张三 and 李四 appear in the expected text.
        insert("wf_participant", "taskid", 1L, "userid", 200L, "type", "participant", "username", new LocaleString("李四"));
        insert("wf_participant", "taskid", 1L, "userid", 300L, "type", "coordinate", "username", new LocaleString("王五"));
        insert("wf_participant", "taskid", 1L, "userid", 400L, "type", "participant", "username", new LocaleString("赵六"),
            "trustname", new LocaleString("钱七"));
        // A history task and a comment of the same instance, which should receive the same text.
        insert("wf_hitaskinst", "id", 2L, "processinstanceid", PROC);
        insert("wf_hicomment", "taskid", 2L, "type", "comment");
        // the instance is a sub-process called from execution 701 of parent instance 700
        insert("wf_resource", "id", 801L, "data", "{\"mainProcess\":{\"flowElements\":[{\"type\":\"CallActivity\",\"id\":\"sub\"}]}}");
        insert("wf_processdefinition", "id", 800L, "resourceid", 801L);
        insert("wf_execution", "id", 700L, "processinstanceid", 700L, "processdefinitionid", 800L, "isscope", true);
        insert("wf_execution", "id", 701L, "processinstanceid", 700L, "parentid", 700L, "processdefinitionid", 800L,
            "activityid", "sub", "activityname", new LocaleString("子流程"), "isactive", true);
        insert("wf_hitaskinst", "id", 3L, "processinstanceid", 700L);
        // Links the instance to the parent execution 701 through superexecutionid, saved directly.
        DynamicObject subInstance = load("wf_execution", PROC);
        subInstance.set("superexecutionid", 701L);
        SaveServiceHelper.save(new DynamicObject[] {subInstance});
        ExecutionEntity execution = run(ctx -> ctx.getExecutionEntityManager().findById(PROC + 1));
        run(ctx -> {
            ConcurrentDataUpdateUtil.updatePresentAssignee(execution, ctx, null);
            return null;
        });
        // Activity name, then the assignee names joined by a comma.
        String expected = "审批／张三，李四";
        assertEquals(expected, load("wf_hitaskinst", 1L).getLocaleString("presentassignee").getLocaleValue());
        assertEquals(expected, load("wf_hitaskinst", 2L).getLocaleString("presentassignee").getLocaleValue());
        assertEquals(expected, load("wf_execution", PROC).getLocaleString("presentassignee").getLocaleValue());
        assertEquals(expected, BusinessDataServiceHelper.load("wf_hicomment", null, null)[0].getLocaleString("presentassignee")
            .getLocaleValue());
        assertEquals(expected, load("wf_execution", 701L).getLocaleString("presentassignee").getLocaleValue());
        // The parent root execution and the parent's history task get the text wrapped in the call
        // activity's name, for example 子流程(审批／张三，李四).
        assertEquals("子流程(" + expected + ")", load("wf_execution", 700L).getLocaleString("presentassignee").getLocaleValue());
        assertEquals("子流程(" + expected + ")", load("wf_hitaskinst", 3L).getLocaleString("presentassignee").getLocaleValue());

        ExecutionEntityImpl ended = (ExecutionEntityImpl) execution;
        // After the terminate event, the updater with iswithdraw false rewrites the history text
        // to the activity name alone.
        ended.setEventName("terminate"); // an ended process shows only the activity
        run(ctx -> {
            new HiTaskPresentAssigneeUpdater("presentAssignee", ended, Collections.singletonMap("iswithdraw", false)).handle(ctx);
            return null;
        });
        assertEquals("审批", load("wf_hitaskinst", 1L).getLocaleString("presentassignee").getLocaleValue());
    }

    @Test
    void terminatingABillEndsItsProcessInstance() {
        insert("wf_execution", "id", PROC, "processinstanceid", PROC, "entitynumber", "bill", "isscope", true);
        insert("wf_execution", "id", PROC + 1, "processinstanceid", PROC, "parentid", PROC, "entitynumber", "bill");
        insert("wf_hiprocinst", "id", PROC, "businesskey", "BK1", "entitynumber", "bill");
        task(1L, "B1", "AuditTask");
        insert("wf_hitaskinst", "id", 7L, "processinstanceid", PROC, "endtime", new Date(0));

        // An id that matches nothing leaves both executions in place.
        run(new AbandonBizFlowByBusinessKeyCmd("12345")); // an unknown id does nothing
        assertEquals(2, count("SELECT fid FROM t_wf_execution"));

        // The child execution id is enough to end the whole instance: executions, tasks and
        // participants are all removed.
        run(new AbandonBizFlowByBusinessKeyCmd(String.valueOf(PROC + 1)));
        assertEquals(0, count("SELECT fid FROM t_wf_execution"));
        assertEquals(0, count("SELECT fid FROM t_wf_task"));
        assertEquals(0, count("SELECT fid FROM t_wf_participant"));
        // The history process is closed with state terminate and the administrator-termination
        // reason, which is also set on the open history task.
        DynamicObject hiProc = load("wf_hiprocinst", PROC);
        assertNotNull(hiProc.getDate("endtime"));
        assertEquals("terminate", hiProc.getString("state"));
        assertEquals("管理员终止", hiProc.getLocaleString("deletereason").getLocaleValue());
        assertEquals("管理员终止", load("wf_hitaskinst", 1L).getLocaleString("deletereason").getLocaleValue());
        // A history task that already had an end time keeps it.
        assertEquals(new Date(0).getTime(), load("wf_hitaskinst", 7L).getDate("endtime").getTime()); // closed before
        assertEquals(1, count("SELECT fid FROM t_log_operation WHERE fopkey = 'abandonbill' AND fopdescription LIKE '%bill%'"));
    }

    @Test
    void coordinationRecordsAndWhoSeesThem() {
        task(1L, "B1", "AuditTask");
        // A coordinator invited by USER_ID, plus coordinator 400 owned by user 1. The tests below
        // treat the first as a coordination record and the second as automatic.
        insert("wf_participant", "taskid", 1L, "userid", 200L, "ownerid", USER_ID, "type", "coordinate", "ispublic", true,
            "username", new LocaleString("李四"), "createdate", new Date(2000));
        insert("wf_participant", "taskid", 1L, "userid", 400L, "ownerid", 1L, "type", "coordinate", "ispublic", true);
        // The invitation note keeps its HTML here. One reader below returns it as is, another
        // strips the tags.
        insert("wf_taskhandlelog", "taskid", 1L, "type", "coordinate", "ownerid", USER_ID, "assigneeid", 200L, "note", "请<b>协助</b>");
        insert("wf_hitaskinst", "id", 2L, "processinstanceid", PROC);
        // History task 2 holds a public coordination comment by 300 and an ordinary comment by
        // USER_ID.
        insert("wf_hicomment", "taskid", 2L, "userid", 300L, "ownerid", USER_ID, "type", "coordinate", "ispublic", true,
            "message", new LocaleString("<p>已核对</p>"), "time", new Date(1000), "groupid", 0L);
        insert("wf_hicomment", "taskid", 2L, "userid", USER_ID, "ownerid", 0L, "type", "comment", "groupid", 0L);

        // A running task is the current node. A handled task with comments is not, and neither is
        // task 3, which has no rows at all.
        assertTrue(CoordinateRecordUtil.isCurrentNode(1L));
        assertFalse(CoordinateRecordUtil.isCurrentNode(2L));
        assertFalse(CoordinateRecordUtil.isCurrentNode(3L)); // withdrawn: no comment row
        assertTrue(CoordinateRecordUtil.isCoordinateRecord(1L, 200L));
        assertFalse(CoordinateRecordUtil.isCoordinateRecord(1L, 400L));
        assertTrue(CoordinateRecordUtil.isAutoCoordinateRecord(1L, 400L));
        Map<Long, String> participants = CoordinateRecordUtil.getParticipantsByTaskId(1L);
        assertEquals("participant", participants.get(USER_ID));
        assertEquals("coordinate", participants.get(200L));
        // This lookup takes the task id, user id and type as strings and returns the raw message.
        assertEquals("<p>已核对</p>", CoordinateRecordUtil.getCoordinateMsg("2", "300", "coordinate"));
        // public records are shown to their users, participants and administrators only
        assertTrue(CoordinateRecordUtil.isShowCoordinate(2L, 300L));
        assertFalse(CoordinateRecordUtil.isShowCoordinate(2L, 999L));
        insert("wf_administrator", "userid", 999L, "status", "1");
        assertTrue(CoordinateRecordUtil.isShowCoordinate(2L, 999L));
        // The batch form for user 200 is true only for task 1, where 200 is a participant.
        Map<Long, Boolean> shown = CoordinateRecordUtil.isShowCoordinate(Arrays.asList(1L, 2L, 3L), 200L);
        assertEquals(Boolean.TRUE, shown.get(1L));
        assertEquals(Boolean.FALSE, shown.get(2L));
        assertEquals(Boolean.FALSE, shown.get(3L));
        // the approver of a task that another user's record coordinates sees it once the engine completes the task
        task(5L, "B5", "AuditTask");
        // The coordination record is owned by user 600. Once USER_ID completes task 5 at once,
        // USER_ID may see it.
        insert("wf_hicomment", "taskid", 5L, "userid", 300L, "ownerid", 600L, "type", "coordinate", "ispublic", true);
        run(new BatchComplateCustomTasksCmd(Collections.singletonList(5L), USER_ID, null, false, null));
        assertTrue(CoordinateRecordUtil.isShowCoordinate(5L, USER_ID));
        assertEquals(Boolean.TRUE, CoordinateRecordUtil.isShowCoordinate(Arrays.asList(5L), USER_ID).get(5L));

        // With the true flag, the invitation comes first, pending, with 李四 and the raw note,
        // followed by the automatic record of user 400.
        List<IApprovalRecordItem> records = CoordinateRecordUtil.getCoordinateRecords("1", true);
        assertEquals(2, records.size()); // the invitation, then the administrator's automatic one
        ApprovalRecordItem invite = (ApprovalRecordItem) records.get(0);
        assertEquals(200L, invite.getUserId());
        assertEquals("李四", invite.getAssignee());
        assertTrue(invite.isPending());
        assertEquals("请<b>协助</b>", invite.getCoordInviteOpinion());
        assertEquals(400L, ((ApprovalRecordItem) records.get(1)).getUserId());
        // Covers tasks 1 and 2 and strips tags from both the message and the invitation opinion.
        records = CoordinateRecordUtil.getCoordinateRecordsWithoutTag("1,2", false);
        assertEquals("已核对", records.get(0).getMessage());
        assertEquals("请协助", ((ApprovalRecordItem) records.get(1)).getCoordInviteOpinion());
    }

    @Test
    void approvalAttachmentsCarryDownloadAndPreviewUrls() {
        // One attachment per file type. Only the pdf is expected to get a preview URL.
        insert("bd_attachment", "id", 11L, "name", new LocaleString("合同"), "size", 10, "url", "/a/合同.pdf?v=1", "type", "pdf");
        insert("bd_attachment", "id", 12L, "name", new LocaleString("data"), "size", 20, "url", "/a/data.zip", "type", "zip");
        insert("wf_hiattachment", "taskid", 2L, "userid", 300L, "urlid", "11");
        // Preview URLs depend on this system property. It is cleared in finally so no other test
        // sees it.
        System.setProperty("fileserver.attachment.preview", "true");
        try {
            List<ApprovalAttachmentInfo> files = CoordinateRecordUtil.getApprovalAttachments("11,12");
            assertEquals(2, files.size());
            // The order of the results is not relied on, so the pdf is picked by id.
            ApprovalAttachmentInfo pdf = files.get(0).getId().equals("11") ? files.get(0) : files.get(1);
            assertEquals("合同", pdf.getFileName());
            assertEquals(10, pdf.getFileSize());
            assertTrue(pdf.getDownloadUrl().contains("download.do"), pdf.getDownloadUrl());
            assertTrue(pdf.getPreviewUrl().contains("preview.do"), pdf.getPreviewUrl());
            assertNull((files.get(0) == pdf ? files.get(1) : files.get(0)).getPreviewUrl());
        } finally {
            System.clearProperty("fileserver.attachment.preview");
        }
        // Reads the urlid values of the attachment rows stored for task 2 and user 300.
        assertEquals("11", CoordinateRecordUtil.getCoordinateAttachments("2", "300")[0]);
    }

    @Test
    void approvalTextKeepsTagsButDropsScripts() {
        String dirty = "a < b <script>alert(1)</script><b onclick=\"x()\">ok</b> <a href=\"javascript:x()\">l</a>";
        // The script element, the onclick attribute and the javascript href are dropped, the tags
        // are kept, and the bare < is escaped.
        String clean = "a &lt; b <b>ok</b> <a>l</a>";
        ApprovalRecordItem item = new ApprovalRecordItem();
        item.setMessage(dirty);
        List<IApprovalRecordItem> items = Collections.singletonList(item);
        ApprovalRecordHtmlAdapter.approvalRecordHtmlAdapter(Collections.singletonList(() -> items));
        assertEquals(clean, item.getMessage());
        ApprovalHistoryRecord record = new ApprovalHistoryRecord();
        record.setMessage("1 > 0 <p style=\"color:red\">x</p>");
        ApprovalRecordHtmlAdapter.approvalHistoryRecordsHtmlAdapter(Collections.singletonList(record));
        // For history records, an inline style attribute on p is kept and the bare > is escaped.
        assertEquals("1 &gt; 0 <p style=\"color:red\">x</p>", record.getMessage());
    }
}
