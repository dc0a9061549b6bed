package kd.bos.workflow.engine.impl.jobexecutor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.h2.api.Trigger;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.algo.DataSet;
import kd.bos.bec.engine.cmd.job.DeleteFinishedEvtJobCmd;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.message.yzj.YzjServer;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.workflow.WfTestBase;
import kd.bos.workflow.engine.impl.cmd.DeleteFailedJobsCmd;
import kd.bos.workflow.engine.impl.handler.DeleteAddressingMsgByEvtLog;
import kd.bos.workflow.engine.impl.handler.DeleteAddressingMsgByJobRecord;
import kd.bos.workflow.engine.impl.handler.DeleteFailedJobHandler;
import kd.bos.workflow.engine.impl.persistence.entity.job.DeadLetterJobEntity;
import kd.bos.workflow.engine.impl.persistence.entity.job.JobEntity;
import kd.bos.workflow.engine.impl.util.ToDoJobUtil;
import kd.bos.workflow.engine.msg.model.yzj.YzjToDoProperty;
import kd.bos.workflow.engine.msg.model.yzj.YzjToDoState;
import kd.bos.workflow.engine.msg.util.yzj.YunzhijiaCommonUtil;
import kd.bos.workflow.exception.WFMessageServiceException;

/**
 * The job handling and clean-up jobs, started as the platform starts them.
 */
class JobHandlingTest extends WfTestBase {

    /**
     * Job handler type given to every event log entry and job record that the addressing-message
     * clean-up tests seed.
     */
    private static final String ADDRESS = "address-process-event";
    /**
     * Task id shared by every to-do configuration, the task row, the message-log row and the
     * Yunzhijia check; the failed-job log is expected to quote it as TaskId.
     */
    private static final long TASK = 500L;

    @Test
    void deleteFailedJobsLogsTheJobsFound() {
        // Only this job carries a model with a taskId, so its log text can name a task; the other
        // job's configuration is an empty object.
        long withModel = insert("wf_failedjob", "jobhandlerconfiguration", config("c", "NEW", List.of(1L), "task", "c")).getLong("id");
        long plain = insert("wf_failedjob", "jobhandlerconfiguration", "{}").getLong("id");
        // A locale row for the plain job, which must go together with its parent row.
        DB.execute(DBRoute.workflow, "INSERT INTO t_wf_failedjob_l (fpkid, fid) VALUES (1, ?)", new Object[] {plain});
        // Id 999 has no row, so the command meets a missing id among found ones.
        run(new DeleteFailedJobsCmd(Arrays.asList(withModel, plain, 999L), "app1"));
        assertEquals(0, count("SELECT fid FROM t_wf_failedjob") + count("SELECT fid FROM t_wf_failedjob_l"));
        // A single app1 log entry is expected whose description holds both the task id from the
        // first job's model and the plain job's id.
        assertEquals(1, count("SELECT fid FROM t_log_operation WHERE fbizappid = 'app1' AND fopdescription LIKE ? AND fopdescription LIKE ?",
                "%TaskId: " + TASK + ". %", "%JobId: " + plain + ". %"));
    }

    @Test
    void deleteFailedJobHandlerPurgesWindowByWindowWithLocaleRows() {
        // Kept because the first run is expected to start its window at this occurrence time.
        Date oldest = daysAgo(100);
        // Ages 100, 99, 95 and 89 days. With 3-day windows from 100 days ago, the first window
        // ends at 97 days ago and so holds only the first two rows. The 89-day row lies inside the
        // 90-day retention.
        long[] ids = {failedJob(oldest), failedJob(daysAgo(99)), failedJob(daysAgo(95)), failedJob(daysAgo(89))};
        run(new DeleteFailedJobHandler());
        // First run: one 3-day window from the oldest row.
        assertEquals(2, count("SELECT fid FROM t_wf_failedjob"));
        // The locale rows of the two remaining jobs survive, so a locale row is deleted only with
        // its parent.
        assertEquals(2, count("SELECT fid FROM t_wf_failedjob_l WHERE fid IN (?, ?)", ids[2], ids[3]));
        // The first run is expected to create this configuration and store in it where the next
        // window starts.
        Map<String, Object> value = conf("workflow.schedule.deletefailedJob");
        assertEquals(90, value.get("retentionTime"));
        // The first window's end, oldest plus 3 days, stored as epoch milliseconds.
        assertEquals(plusDays(oldest, 3).getTime(), value.get("startingTime"));
        // The changed configuration, with loopTimes at 50, is written back, so the second run
        // reads it along with the stored startingTime.
        value.put("loopTimes", 50);
        setConf("workflow.schedule.deletefailedJob", value);
        run(new DeleteFailedJobHandler());
        // The retention keeps the 89-day-old row.
        assertEquals(1, count("SELECT fid FROM t_wf_failedjob WHERE fid = ?", ids[3]));
        // Only the 89-day-old job's locale row is left.
        assertEquals(1, count("SELECT fid FROM t_wf_failedjob_l"));
    }

    /** Fails the delete of the locale row of failed job 1. */
    public static class RefuseFirst implements Trigger {
        @Override
        public void fire(Connection conn, Object[] oldRow, Object[] newRow) throws SQLException {
            // The test fills fid and fpkid with the same id, so column index 1 holds the job id
            // whatever the column order, and only job 1's delete is refused.
            if (((Number) oldRow[1]).longValue() == 1L) {
                // An exception from a BEFORE DELETE trigger aborts the delete statement, which is
                // how one batch is made to fail.
                throw new SQLException("refused");
            }
        }
    }

    @Test
    void failedJobBatchesOf500RollBackAlone() {
        // 1001 jobs, all 100 days old: they fall into one window and split into batches 1-500,
        // 501-1000 and 1001.
        List<Object[]> rows = new ArrayList<>();
        for (long id = 1; id <= 1001; id++) {
            rows.add(new Object[] {id, daysAgo(100)});
        }
        DB.executeBatch(DBRoute.workflow, "INSERT INTO t_wf_failedjob (fid, foccurrencetime) VALUES (?, ?)", rows);
        DB.executeBatch(DBRoute.workflow, "INSERT INTO t_wf_failedjob_l (fid, fpkid) VALUES (?, ?)",
                rows.stream().map(r -> new Object[] {r[0], r[0]}).collect(Collectors.toList()));
        // H2 calls RefuseFirst by class name for every row deleted from the locale table.
        DB.execute(DBRoute.workflow, "CREATE TRIGGER refuse_first BEFORE DELETE ON t_wf_failedjob_l FOR EACH ROW CALL '"
                + RefuseFirst.class.getName() + "'", null);
        try {
            run(new DeleteFailedJobHandler());
        } finally {
            // Dropped even if the handler throws, so the trigger cannot reach later tests on the
            // same database.
            DB.execute(DBRoute.workflow, "DROP TRIGGER refuse_first", null);
        }
        // The first batch (ids 1-500) rolled back in both tables; the other two were deleted.
        assertEquals(500, count("SELECT fid FROM t_wf_failedjob WHERE fid BETWEEN 1 AND 500"));
        // A total of 500 shows that ids 501 to 1001 are gone, so the failing batch did not stop
        // the later ones.
        assertEquals(500, count("SELECT fid FROM t_wf_failedjob"));
        assertEquals(500, count("SELECT fid FROM t_wf_failedjob_l WHERE fid <= 500"));
        assertEquals(500, count("SELECT fid FROM t_wf_failedjob_l"));
    }

    @Test
    void deleteAddressingMsgByEvtLogKeepsHistoricKeysAndHonoursTheLimit() {
        // k2 is inserted after k3, so the limit has to follow timestamp order and not insertion
        // order.
        Date k2Time = daysAgo(49);
        evtLog("k1", daysAgo(50), 0);
        evtLog("k3", daysAgo(48), 0);
        evtLog("k2", k2Time, 0);
        evtLog("k4", daysAgo(47), 0);
        // k5 is 10 days old, inside the 30-day retention.
        evtLog("k5", daysAgo(10), 0);
        // The only entry with a process instance id other than 0.
        evtLog("k6", daysAgo(48), 7);
        // A historic process instance on k3's business key keeps k3 from being deleted.
        insert("wf_hiprocinst", "businesskey", "k3");
        // Condition rows for k1, k3 and k4. Those of deleted keys are expected to go with them,
        // leaving only k3's.
        condition(1, "k1");
        condition(2, "k3");
        condition(3, "k4");
        String key = "workflow.schedule.deleteAddressingMsgEvtLog";
        // Retention of 30 days, one loop per run and at most 2 keys per run; scope is given as 10.
        setConf(key, JSON.parseObject("{\"scope\":10,\"retentionTime\":30,\"loopTimes\":1,\"limitQuantity\":2}"));
        run(new DeleteAddressingMsgByEvtLog());
        // The limit was hit: k1 and k2 are deleted and the window end is pulled back to k2's timestamp.
        assertEquals("k3,k4,k5,k6", evtKeys());
        assertEquals(k2Time.getTime(), conf(key).get("startingTime"));
        // The second run resumes from k2's time and deletes k4, which is 47 days old.
        run(new DeleteAddressingMsgByEvtLog());
        // k3 has a historic process, k5 is within the retention and k6 has a process instance.
        assertEquals("k3,k5,k6", evtKeys());
        // The condition rows of k1 and k4 went with their keys.
        assertEquals("k3", join("SELECT fbusinesskey k FROM t_wf_hiconditioninst"));
    }

    @Test
    void deleteAddressingMsgByJobRecordDeletesFinishedRecordsOfKeysWithoutHistory() {
        // Ages count from the lock expiration: 40, 40, 39, 39 and 20 days.
        jobRecord("wf_job", "j1", "completed", 40);
        jobRecord("wf_job", "j1", "running", 40);
        jobRecord("wf_historicjobrecord", "j2", "errored", 39);
        jobRecord("wf_job", "j3", "completed", 39);
        jobRecord("wf_job", "j4", "completed", 20);
        insert("wf_hiprocinst", "businesskey", "j3");
        // j1 also has an event log entry and a condition row, which are expected to go with its
        // finished record.
        evtLog("j1", daysAgo(45), 0);
        condition(1, "j1");
        run(new DeleteAddressingMsgByJobRecord());
        // Kept: the running j1 record, j3, which has a historic process, and the 20-day-old j4.
        // The completed j1 record is deleted.
        assertEquals("j1:running,j3:completed,j4:completed", join("SELECT fbusinesskey || ':' || fstate k FROM t_wf_jobrecord ORDER BY k"));
        // The errored j2 record in the history table is deleted as well.
        assertEquals(0, count("SELECT fid FROM t_wf_hijobrecord"));
        // Deleting j1's finished record also removes j1's event log entry and, next, its condition
        // row.
        assertEquals(0, count("SELECT fid FROM t_wf_evtlog"));
        assertEquals(0, count("SELECT fid FROM t_wf_hiconditioninst"));
    }

    @Test
    void deleteAddressingMsgByJobRecordWalksFromTheOldestRecordInLockTimeOrder() {
        // One record per step and three loops, so all three records go only if each loop moves on
        // to the next record.
        setConf("workflow.schedule.deleteAddressingMsgJobRecord", Map.<String, Object>of("limitQuantity", 1, "scope", 10, "loopTimes", 3));
        jobRecord("wf_job", "k1", "completed", 40);
        jobRecord("wf_job", "k2", "completed", 41);
        // The history record is the oldest at 45 days, so the walk starts there; k2 at 41 and k1
        // at 40 follow across both tables.
        jobRecord("wf_historicjobrecord", "h", "errored", 45);
        run(new DeleteAddressingMsgByJobRecord());
        assertEquals(0, count("SELECT fid FROM t_wf_jobrecord") + count("SELECT fid FROM t_wf_hijobrecord"));
    }

    @Test
    void deleteFinishedEvtJobCmdSeedsParametersAndPurgesWithTheSystemRetention() {
        // A bec system parameter of 20 days, which the command is expected to copy into the
        // configuration it seeds.
        insert("bas_sysparam", "group", "bec", "key", "retentiontime", "value", "20");
        Date oldest = daysAgo(30);
        // e1 completed at 30 days, e2 errored at 25, a running job at 29 and e4 completed at 5
        // days.
        long e1 = insert("evt_job", "state", "completed", "createdate", oldest).getLong("id");
        long e2 = insert("evt_job", "state", "errored", "createdate", daysAgo(25)).getLong("id");
        insert("evt_job", "state", "running", "createdate", daysAgo(29));
        long e4 = insert("evt_job", "state", "completed", "createdate", daysAgo(5)).getLong("id");
        insert("evt_log", "jobid", e1, "createdate", daysAgo(30));
        insert("evt_log", "jobid", e2, "createdate", daysAgo(10));
        // A 40-day-old log with job id 0 belongs to no job; it is expected to be deleted too.
        insert("evt_log", "jobid", 0L, "createdate", daysAgo(40));
        insert("evt_log", "jobid", e4, "createdate", daysAgo(5));
        run(new DeleteFinishedEvtJobCmd());
        // e1 and e2, finished and older than 20 days, are deleted; the running job and the recent
        // e4 stay.
        assertEquals("completed,running", join("SELECT fstate k FROM t_evt_jobrecord ORDER BY k"));
        assertEquals(1, count("SELECT fid FROM t_evt_log WHERE fjobid = ?", e4));
        // Only e4's log remains, so both the logs of deleted jobs and the orphan log are gone.
        assertEquals(1, count("SELECT fid FROM t_evt_log"));
        Map<String, Object> value = conf("bec.schedule.deleteEventClosedJob");
        assertEquals(20, value.get("retentionTime"));
        // Windows of 3 days from the oldest finished job, up to the last one ending before now - 20 days.
        assertEquals(plusDays(oldest, 9).getTime(), value.get("startingTime"));
    }

    @Test
    void reExecuteJobRunsTheHandlerAndUpdatesTheMessageLog() {
        channel("msgcenter", true);
        task(true);
        // An undealt to-do for user 100 must exist before the DEAL job can deal it.
        todo(config("msgcenter", "NEW", List.of(100L), "task", "msgcenter"));
        long jobId = insert("wf_job", "jobhandlertype", "async-todo", "state", "errored", "retries", 2,
                "jobhandlerconfiguration", config("msgcenter", "DEAL", List.of(100L), "task", "msgcenter")).getLong("id");
        // A waiting message-log row tied to the task and to the job as its root job.
        insert("wf_msglog", "taskid", TASK, "rootjobid", jobId, "state", "waiting");
        run(ctx -> {
            // The job is loaded inside the command context and re-executed there.
            ToDoJobUtil.reExecuteJob(ctx, ctx.getJobEntityManager().findById(jobId));
            return null;
        });
        assertEquals(1, count("SELECT fid FROM t_msg_todo WHERE fstate = 'dealt' AND fuserid = 100"));
        // The log row is expected to carry the job id, with state errored and the job's retries of
        // 2.
        assertEquals(1, count("SELECT fid FROM t_wf_msglog WHERE fjobid = ? AND fstate = 'errored' AND fretries = 2", jobId));
    }

    @Test
    void reExecuteFailedAndDeadLetterJobsRaiseTheirRetries() {
        channel("msgcenter", true);
        task(false);
        // The nochannel service has no channel row, so running this job throws
        // WFMessageServiceException.
        Object failed = insert("wf_failedjob", "jobhandlertype", "async-todo", "retries", 1,
                "jobhandlerconfiguration", config("nochannel", "NEW", List.of(100L), "task", "nochannel")).getPkValue();
        // The scheduler catches the failure of the run; the raised retries are kept either way.
        assertFalse(WfTestBase.<Boolean>run(ctx -> reRun(() -> ToDoJobUtil.reExecuteFailedJob(ctx, ctx.getFailedJobEntityManager().findById((Long) failed)))));
        // Retries went from 1 to 2 although the run failed.
        assertEquals(1, count("SELECT fid FROM t_wf_failedjob WHERE fretries = 2"));
        todo(config("msgcenter", "NEW", List.of(100L), "task", "msgcenter"));
        // A dead-letter job starting at 0 retries whose configuration only checks the to-do.
        Object dead = insert("wf_deadletterjob", "jobhandlertype", "async-todo", "retries", 0,
                "jobhandlerconfiguration", config("msgcenter", "ONLYCHECK", List.of(100L), "task", "msgcenter")).getPkValue();
        // An undealt to-do fails the check; once it is dealt, the check passes.
        assertFalse(WfTestBase.<Boolean>run(ctx -> reRun(() -> ToDoJobUtil.reExecuteDeadLetterJob(ctx, deadLetter(dead)))));
        todo(config("msgcenter", "DEAL", List.of(100L), "task", "msgcenter"));
        assertTrue(WfTestBase.<Boolean>run(ctx -> reRun(() -> ToDoJobUtil.reExecuteDeadLetterJob(ctx, deadLetter(dead)))));
        // The two re-executions raised retries from 0 to 2, one per call, whether the run failed
        // or passed.
        assertEquals(1, count("SELECT fid FROM t_wf_deadletterjob WHERE fretries = 2"));
    }

    @Test
    void toDoJobHandlerKeepsMessageCentreToDos() {
        channel("msgcenter", true);
        task(true);
        // NEW creates one undealt to-do per user, tied to the task and to processInstanceId 9 from
        // the context.
        todo(config("msgcenter", "NEW", List.of(100L, 101L), "task", "msgcenter"));
        assertEquals(2, count("SELECT fid FROM t_msg_todo WHERE ftaskid = ? AND fstate = 'undealt' AND fprocessinstanceid = 9", TASK));
        todo(config("msgcenter", "DEAL", List.of(100L, 101L), "task", "msgcenter"));
        // DELETEANDCREATE on user 101 replaces its dealt to-do with a new undealt one, while 100
        // stays dealt.
        todo(config("msgcenter", "DELETEANDCREATE", List.of(101L), "task", "msgcenter"));
        assertEquals("100:dealt,101:undealt", join("SELECT fuserid || ':' || fstate k FROM t_msg_todo ORDER BY k"));
        todo(config("msgcenter", "DELETE", List.of(100L), "task", "msgcenter"));
        // START and COMPLETE take no users and set the process-instance state on the remaining
        // to-dos.
        todo(config("msgcenter", "START", List.of(), "task", "msgcenter"));
        assertEquals("101:running", join("SELECT fuserid || ':' || fprocinststate k FROM t_msg_todo"));
        todo(config("msgcenter", "COMPLETE", List.of(), "task", "msgcenter"));
        assertEquals("101:completed", join("SELECT fuserid || ':' || fprocinststate k FROM t_msg_todo"));
        // TERMINATE removes every remaining to-do.
        todo(config("msgcenter", "TERMINATE", List.of(), "task", "msgcenter"));
        assertEquals(0, count("SELECT fid FROM t_msg_todo"));
        // A task that no longer exists gets no to-do.
        DB.execute(DBRoute.workflow, "DELETE FROM t_wf_task", null);
        todo(config("msgcenter", "NEW", List.of(100L), "task", "msgcenter"));
        assertEquals(0, count("SELECT fid FROM t_msg_todo"));
    }

    @Test
    void toDoJobHandlerChannels() {
        channel("msgcenter", true);
        channel("disabled", false);
        task(true);
        // A service with no channel row and a disabled channel both throw.
        assertThrows(WFMessageServiceException.class, () -> todo(config("nochannel", "NEW", List.of(100L), "task", "nochannel")));
        assertThrows(WFMessageServiceException.class, () -> todo(config("disabled", "NEW", List.of(100L), "task", "disabled")));
        // sysnotice has no channel row yet does not throw, and it stores no to-do in the message
        // centre table.
        todo(config("sysnotice", "NEW", List.of(100L), "task", "sysnotice"));
        // This configuration flag turns the message centre off although its channel row is
        // enabled, so the next NEW stores nothing.
        insert("wf_confcenter", "key", "workflow.msgchannel.msgcenter.enable", "value", "false");
        todo(config("msgcenter", "NEW", List.of(100L), "task", "msgcenter"));
        assertEquals(0, count("SELECT fid FROM t_msg_todo"));
    }

    @Test
    void toDoJobHandlerSendsYunzhijiaToDosAndChecksBeforeATransfer() throws Exception {
        // Created with port 0; the port actually used is read back through getPort for the server
        // URL.
        YzjServer server = new YzjServer(0);
        try {
            insert("wf_confcenter", "key", "yzj.server.url", "value", "http://localhost:" + server.getPort());
            insert("wf_confcenter", "key", "yzj.appid", "value", "app1");
            channel("yunzhijia", true);
            task(true);
            // Open ids that the Yunzhijia requests use in place of the user ids.
            insert("bos_user", "id", 100L, "useropenid", "u100");
            insert("bos_user", "id", 101L, "useropenid", "u101");
            todo(config("yunzhijia", "NEW", List.of(100L, 101L), "task", "yunzhijia"));
            todo(config("yunzhijia", "DEAL", List.of(100L), "task", "yunzhijia"));
            // yzjCounts gives dealt/undealt: u100 has one dealt to-do and u101 one undealt.
            assertEquals("1/0", yzjCounts("u100", "yunzhijia"));
            assertEquals("0/1", yzjCounts("u101", "yunzhijia"));
            // A transfer to a user who already has the to-do deletes it (after a check) and creates it anew.
            insert("wf_taskhandlelog", "taskid", TASK, "type", "transfer", "assigneeid", 100L);
            todo(config("yunzhijia", "NEW", List.of(100L), "transfer", "yunzhijia"));
            // After the transfer, u100's dealt to-do is replaced by an undealt one.
            assertEquals("0/1", yzjCounts("u100", "yunzhijia"));
            // The same on the yunzhijiaeco channel, whose to-dos are checked there.
            channel("yunzhijiaeco", true);
            insert("bos_user", "id", 102L, "useropenid", "u102");
            todo(config("yunzhijiaeco", "NEW", List.of(102L), "task", "yunzhijiaeco"));
            todo(config("yunzhijiaeco", "DEAL", List.of(102L), "task", "yunzhijiaeco"));
            insert("wf_taskhandlelog", "taskid", TASK, "type", "transfer", "assigneeid", 102L);
            todo(config("yunzhijiaeco", "NEW", List.of(102L), "transfer", "yunzhijiaeco"));
            // Same outcome on yunzhijiaeco: u102's dealt to-do became an undealt one.
            assertEquals("0/1", yzjCounts("u102", "yunzhijiaeco"));
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            server.stop();
        }
    }

    /**
     * Sends a CHECK request for openId's to-do on TASK and formats the reply's dealCount and
     * undelCount as dealt/undealt, for example 1/0.
     */
    private static String yzjCounts(String openId, String type) {
        YzjToDoProperty property = new YzjToDoProperty("app1", openId, TASK);
        JSONObject body = new JSONObject().fluentPut("appid", "app1").fluentPut("sourceitemid", TASK).fluentPut("openid", openId);
        JSONObject data = YunzhijiaCommonUtil.sendHttpRequest(property, body, YzjToDoState.CHECK, type).getJSONObject("data");
        return data.getIntValue("dealCount") + "/" + data.getIntValue("undelCount");
    }

    /**
     * Turns a WFMessageServiceException into false so a failed re-execution can be asserted while
     * the command around it completes; other exceptions still propagate.
     */
    private static boolean reRun(Runnable reExecute) {
        try {
            reExecute.run();
            return true;
        } catch (WFMessageServiceException e) {
            return false;
        }
    }

    /**
     * Builds the entity from a fresh load of the row, so each call works on the row as currently
     * stored.
     */
    private static DeadLetterJobEntity deadLetter(Object id) {
        return new DeadLetterJobEntity(BusinessDataServiceHelper.loadSingle(id, DeadLetterJobEntity.ENTITY_NUMBER));
    }

    /**
     * The to-do model is nested as a JSON string under model, and the context as a string with
     * processInstanceId 9; the request context names user 100.
     */
    private static String config(String service, String state, List<Long> users, String todoType, String notifyType) {
        JSONObject model = new JSONObject().fluentPut("taskId", TASK).fluentPut("userIds", users).fluentPut("state", state)
                .fluentPut("todoType", todoType).fluentPut("notifyType", notifyType).fluentPut("title", "t").fluentPut("content", "c");
        return new JSONObject().fluentPut("context", "{\"processInstanceId\":9}").fluentPut("model", model.toJSONString())
                .fluentPut("service", service).fluentPut("_requestContext_", new JSONObject().fluentPut("userId", "100")).toJSONString();
    }

    private static void todo(String configuration) {
        run(ctx -> {
            JobEntity job = ctx.getJobEntityManager().create();
            engine().getJobHandlers().get(ToDoJobHandler.TYPE).execute(job, configuration, null, ctx);
            return null;
        });
    }

    private static void channel(String number, boolean enable) {
        insert("msg_channel", "number", number, "enable", enable);
    }

    private static void task(boolean display) {
        insert("wf_task", "id", TASK, "display", display);
    }

    /**
     * Inserts a failed job and one zh_CN locale row keyed by the same id, and returns that id.
     */
    private static long failedJob(Date occurrence) {
        long id = insert("wf_failedjob", "occurrencetime", occurrence).getLong("id");
        DB.execute(DBRoute.workflow, "INSERT INTO t_wf_failedjob_l (fpkid, fid, flocaleid) VALUES (?, ?, 'zh_CN')", new Object[] {id, id});
        return id;
    }

    private static void evtLog(String key, Date time, long procInstId) {
        insert("wf_eventlogentry", "businesskey", key, "jobtype", ADDRESS, "processinstanceid", procInstId, "timestamp", time);
    }

    private static void condition(long id, String key) {
        DB.execute(DBRoute.workflow, "INSERT INTO t_wf_hiconditioninst (fid, fbusinesskey) VALUES (?, ?)", new Object[] {id, key});
    }

    /**
     * The lock expiration lies daysAgo days back and the creation one day earlier, so daysAgo is
     * the age the clean-up tests reason about.
     */
    private static void jobRecord(String entity, String key, String state, int daysAgo) {
        insert(entity, "businesskey", key, "state", state, "jobhandlertype", ADDRESS, "createdate", daysAgo(daysAgo + 1),
                "lockexpirationtime", daysAgo(daysAgo));
    }

    private static String evtKeys() {
        return join("SELECT fbusinesskey k FROM t_wf_evtlog ORDER BY k");
    }

    /**
     * Reads column k of each row in query order and joins the values with commas.
     */
    private static String join(String sql) {
        List<String> values = new ArrayList<>();
        try (DataSet ds = DB.queryDataSet("test", DBRoute.workflow, sql)) {
            ds.forEach(row -> values.add(row.getString("k")));
        }
        return String.join(",", values);
    }

    /**
     * Parses the JSON stored under the key; queryOne finds a single row because setConf removes
     * older ones.
     */
    private static Map<String, Object> conf(String key) {
        return JSON.parseObject(QueryServiceHelper.queryOne("wf_confcenter", "value", new QFilter[] {new QFilter("key", "=", key)})
                .getString("value"));
    }

    /**
     * Deletes any row for the key first, so the new value is the only one conf can find.
     */
    private static void setConf(String key, Map<String, Object> value) {
        DB.execute(DBRoute.workflow, "DELETE FROM t_wf_confcenter WHERE fkey = ?", new Object[] {key});
        insert("wf_confcenter", "key", key, "value", JSON.toJSONString(value));
    }

    private static Date daysAgo(int days) {
        return plusDays(new Date(), -days);
    }

    /**
     * Moves by calendar days in the default time zone and keeps the time of day.
     */
    private static Date plusDays(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_YEAR, days);
        return c.getTime();
    }
}
