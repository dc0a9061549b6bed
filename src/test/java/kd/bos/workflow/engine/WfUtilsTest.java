/*
 * Tests the workflow utility class against the database and request context supplied by the base
 * class. The areas covered are operation logs, vote-passing rules, capturing and restoring a
 * request context for async work, and bill and entity lookups. The rest are batched IN-clause SQL,
 * user details, multilingual message text, date, number and text helpers, and configuration
 * switches. Rows are written through the base class insert, wrapped by small helpers here, and a
 * bill table is created once before all tests. Several tests change shared state midway, such as
 * config-center rows, the language or thread trace flags, and later assertions in the same method
 * depend on those changes.
 */
package kd.bos.workflow.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.algo.DataSet;
import kd.bos.bec.engine.EventDispatchContext;
import kd.bos.bec.engine.utils.BecUtils;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.format.FormatTypes;
import kd.bos.lang.Lang;
import kd.bos.url.UrlService;
import kd.bos.workflow.WfTestBase;
import kd.bos.workflow.engine.impl.cmd.startup.BusinessModelVariableScope;
import kd.bos.workflow.engine.impl.log.RunTimeLog;
import kd.bos.workflow.engine.impl.persistence.entity.job.JobEntity;
import kd.bos.workflow.engine.msg.info.MessageInfo;
import kd.bos.workflow.exception.Solution;
import kd.bos.workflow.exception.WFEngineException;
import kd.bos.workflow.service.EvtTraceType;
import kd.bos.workflow.service.WfTraceType;

/**
 * Assertions that count rows, such as the nine operation-log rows, hold only if no other test's
 * rows are visible when the method runs.
 */
class WfUtilsTest extends WfTestBase {

    /** A calculator plugin: the event number and its "k" value. */
    public static class Calc implements BecUtils.PluginCalculator {
        /**
         * Calling pluginCalculator with this class's name returns evt:v for an event named evt
         * whose variable k is v. The class is public and static, so it can be created from its
         * name without an enclosing instance.
         */
        @Override
        public String calculate(EventDispatchContext context) {
            return context.getEventNumber() + ":" + context.getVariables().get("k");
        }
    }

    @BeforeAll
    static void billTable() {
        // IF NOT EXISTS keeps the statement harmless when the table is already there. famount has
        // scale 2, so a stored 12.50 comes back as 12.50, and the utilities below render it as
        // 12.5.
        DB.execute(DBRoute.workflow, "CREATE TABLE IF NOT EXISTS t_ut_bill (fid BIGINT PRIMARY KEY, fbillno VARCHAR(50), famount DECIMAL(18,2))", null);
    }

    private static void bill(long id, String billNo, String amount) {
        // The amount is built from a string so the decimal stays exact; the ut_bill entity is
        // backed by t_ut_bill, as the raw UPDATE in billAndEntityInformation shows.
        insert("ut_bill", "id", id, "billno", billNo, "amount", new BigDecimal(amount));
    }

    private static void conf(String key, String value) {
        // Config-center rows drive runtime switches: isSyncRun turns true only after the
        // workflow.runtime.sync row is written.
        insert("wf_confcenter", "key", key, "value", value);
    }

    private static LocaleString ls(String... langTexts) {
        LocaleString ls = new LocaleString();
        // Arguments come in language/text pairs, so ls("zh_CN","a","en_US","b") holds two entries
        // and ls() is empty; an odd count fails on the last index.
        for (int i = 0; i < langTexts.length; i += 2) {
            ls.put(langTexts[i], langTexts[i + 1]);
        }
        return ls;
    }

    @Test
    void operationLogs() {
        MultiLangEnumBridge name = new MultiLangEnumBridge("启用", "T_1", "bos-wf-engine");
        // The description has two %s slots, filled from the trailing arguments: "P1", 2 gives
        // 流程P1已启用，版本2.
        MultiLangEnumBridge desc = new MultiLangEnumBridge("流程%s已启用，版本%s", "T_2", "bos-wf-engine");
        // The row query below matches on fclientip, so the login IP must be set before any log is
        // written.
        RequestContext.get().setLoginIP("10.1.1.1");
        WfUtils.addOpLog("wf_model", "enable", "启用", desc, "P1", 2);
        WfUtils.addOpLog("wf_model", "enable", name, desc, "P2", 3);
        // With a null description, the trailing text is stored unchanged as the description, and
        // app type bpm maps to BPMAPPID.
        WfUtils.addOpLogByAppType("bpm", "wf_model", "enable", "启用", null, "text");
        WfUtils.addOpLogByAppType("bpm", "wf_model", "enable", name, desc, "P4", 5);
        // An app type other than bpm leaves fbizappid null.
        WfUtils.addOpLogByAppType("other", "wf_model", "enable", name, null, "other");
        WfUtils.addOpLogByAppId("app9", "wf_model", "enable", name, desc, "P3", 4);
        WfUtils.addLog("wf_model", "删除", "deleted");
        WfUtils.addLogByAppId("wf_model", "删除", "d2", "app8");
        // The item list is joined as 编码：A，B, and the message follows after a space.
        WfUtils.addLogForBatch("wf_model", "删除", "编码", Arrays.asList("A", "B"), "ok");
        // no description at all: the failure stays inside
        WfUtils.addOpLog("wf_model", "enable", "启用", null);
        // These columns are shared by every logged row: user 100 and org 1 come from the base
        // request context, and client type web is set by the logger.
        String row = "SELECT * FROM t_log_operation WHERE fuserid = 100 AND forgid = 1 AND fbizobjid = 'wf_model' AND fclientip = '10.1.1.1' "
                + "AND fclienttype = 'web' AND foptime IS NOT NULL AND fopname = ? AND fopdescription = ? AND ";
        assertEquals(1, count(row + "fopkey = 'enable' AND fbizappid = ?", "启用", "流程P1已启用，版本2", WfUtils.APPIDFORWF));
        assertEquals(1, count(row + "fopkey = 'enable' AND fbizappid = ?", "启用", "流程P2已启用，版本3", WfUtils.APPIDFORWF));
        assertEquals(1, count(row + "fbizappid = ?", "启用", "text", WfUtils.BPMAPPID));
        assertEquals(1, count(row + "fbizappid = ?", "启用", "流程P4已启用，版本5", WfUtils.BPMAPPID));
        assertEquals(1, count(row + "fbizappid IS NULL", "启用", "other"));
        assertEquals(1, count(row + "fbizappid = 'app9'", "启用", "流程P3已启用，版本4"));
        // addLog takes no operation key, so fopkey stays null.
        assertEquals(1, count(row + "fopkey IS NULL AND fbizappid = ?", "删除", "deleted", WfUtils.APPIDFORWF));
        assertEquals(1, count(row + "fbizappid = 'app8'", "删除", "d2"));
        assertEquals(1, count(row + "fbizappid = ?", "删除", "编码：A，B ok", WfUtils.APPIDFORWF));
        // Ten calls yield nine rows, because the call with no description writes nothing.
        assertEquals(9, count("SELECT * FROM t_log_operation"));
        assertEquals("编码：A，B", WfUtils.getFinalInfo("编码", Arrays.asList("A", "B"), null));
        // An empty item list puts a select-data prompt in place of the items.
        assertEquals("请选择要执行的数据。 x", WfUtils.getFinalInfo("编码", new ArrayList<>(), "x"));
    }

    @Test
    void voteRules() {
        // Two of three meets 2/3 exactly, so equality passes, while one of two (0.5) falls short
        // of 0.667.
        assertTrue(WfUtils.isPassByFraction(2, 3, "2/3"));
        assertFalse(WfUtils.isPassByFraction(1, 2, "2/3"));
        // A fraction without a slash cannot be split, so it throws.
        assertThrows(RuntimeException.class, () -> WfUtils.isPassByFraction(1, 2, "2"));
        // With no rule type, 3 of 4 (75%) passes a 75 threshold, while under passByPercent 2 of 4
        // (50%) fails it.
        assertTrue(WfUtils.isPassForVote(null, 75, null, 3, 4));
        assertFalse(WfUtils.isPassForVote("passByPercent", 75, null, 2, 4));
        assertTrue(WfUtils.isPassForVote("passByFraction", 0, "2/3", 2, 3));
        // passByAnyOne passes on a single approval out of nine, while an unknown rule fails even
        // at 9 of 9.
        assertTrue(WfUtils.isPassForVote("passByAnyOne", 100, null, 1, 9));
        assertFalse(WfUtils.isPassForVote("unknown", 0, null, 9, 9));
        // 2 of 5 approved, 3 done, 60%: 40 now, 80 at best: go on
        assertEquals(Map.of("ispass", false, "isover", false), WfUtils.isPassByPassProportion("", 60, null, 2, 3, 5));
        // Three approvals out of five reach 60% at once, so the vote passes and ends.
        assertEquals(Map.of("ispass", true, "isover", true), WfUtils.isPassByPassProportion("passByPercent", 60, null, 3, 3, 5));
        // After 1 approval and 4 done, the best case is 2 of 5 (0.4) < 2/3, so the vote ends
        // failed.
        assertEquals(Map.of("ispass", false, "isover", true), WfUtils.isPassByPassProportion("passByFraction", 0, "2/3", 1, 4, 5));
        // With all five done, 3/5 = 0.6 < 0.667, so it fails.
        assertEquals(Map.of("ispass", false, "isover", true), WfUtils.isPassByPassProportion("passByFraction", 0, "2/3", 3, 5, 5));
        // Two of three already meets 2/3, so the vote passes and ends although one voter remains.
        assertEquals(Map.of("ispass", true, "isover", true), WfUtils.isPassByPassProportion("passByFraction", 0, "2/3", 2, 2, 3));
    }

    @Test
    void requestContextForAsyncWork() {
        RequestContext rc = RequestContext.get();
        rc.setLoginIP("10.0.0.5");
        rc.setClientUrl("http://client");
        // The testing flag is set before the dump, so it travels with the dumped context and comes
        // back on restore.
        WfTraceType.getOrCreate().setTesting(true);
        Map<String, Object> payload = new HashMap<>();
        // Restore reads the dump from the _requestContext_ key of the job configuration JSON, so
        // the key must match.
        payload.put("_requestContext_", WfUtils.dumpRequestContext(rc));
        String config = JSON.toJSONString(payload);

        // A different current context shows which fields the restore takes from the dump (user,
        // org, IP, client URL, client) and which it keeps (account and trace id).
        RequestContext other = RequestContext.create();
        other.setUserId("7");
        other.setOrgId(9L);
        other.setAccountId("acct2");
        other.setTraceId("trace2");
        // Clearing the flag here proves the restore re-sets it from the dump.
        WfTraceType.getOrCreate().setTesting(false);
        WfUtils.restoreRequestContext(config);
        RequestContext restored = RequestContext.get();
        // The restore installs a new context object rather than editing the current one.
        assertNotSame(other, restored);
        assertEquals("100", restored.getUserId());
        assertEquals("tester", restored.getUserName());
        assertEquals(1L, restored.getOrgId());
        assertEquals("10.0.0.5", restored.getLoginIP());
        assertEquals("http://client", restored.getClientUrl());
        assertEquals("web", restored.getClient());
        assertEquals("acct2", restored.getAccountId());
        assertEquals("trace2", restored.getTraceId());
        assertTrue(WfTraceType.get().isTesting());

        // The second argument overrides the dumped user id.
        WfUtils.restoreRequestContext(config, "300");
        assertEquals("300", RequestContext.get().getUserId());
        JobEntity job = new JobEntity(new DynamicObject(EntityMetadataCache.getDataEntityType("wf_job")));
        job.setJobHandlerConfiguration(config);
        // The job overload reads the same configuration from the job's handler configuration.
        WfUtils.restoreRequestContext(job);
        assertEquals("100", RequestContext.get().getUserId());

        // With sync run switched on, restore leaves the current context in place, as the
        // assertSame below shows.
        conf("workflow.runtime.sync", "true");
        RequestContext before = RequestContext.get();
        WfUtils.restoreRequestContext(config, "300");
        assertSame(before, RequestContext.get());
        // Resetting the trace type stops the testing flag from leaking into later code on this
        // thread.
        WfTraceType.create();
    }

    @Test
    void billAndEntityInformation() {
        bill(1L, "B001", "12.50");
        insert("bos_devportal_bizapp", "id", "app1", "number", "ut", "name", "应用");
        insert("bos_entitymeta", "id", "M1", "number", "ut_bill", "name", "测试单", "bizappid", "app1", "modeltype", "bill");
        // The bill type's key is reused below as bd_bill's billtype value.
        Object billType = insert("bos_billtype", "number", "ut_bt", "name", "特殊单").getPkValue();
        insert("bos_entityoperation", "entitynumber", "ut_bill", "key", "submit", "name", ls("zh_CN", "提交", "en_US", "Submit"));
        // Inside run, findBusinessObject returns the cached object even after the table changes,
        // while the overload with a field list reloads it and sees B002. Outside run, a fresh read
        // also sees B002.
        run(ctx -> {
            DynamicObject first = WfUtils.findBusinessObject("1", "ut_bill");
            DB.update(DBRoute.workflow, "UPDATE t_ut_bill SET fbillno = 'B002' WHERE fid = 1", null);
            assertSame(first, WfUtils.findBusinessObject("1", "ut_bill"));
            assertEquals("B002", WfUtils.findBusinessObject("1", "ut_bill", "billno").getString("billno"));
            assertEquals("B001", WfUtils.getBillNo(first));
            return null;
        });
        assertEquals("B002", WfUtils.findBusinessObject("1", "ut_bill").getString("billno"));
        // A missing row or an unknown entity yields null rather than an exception.
        assertNull(WfUtils.findBusinessObject("2", "ut_bill"));
        assertNull(WfUtils.findBusinessObject("1", "no_entity"));
        assertTrue(WfUtils.exist("ut_bill", 1L));
        assertFalse(WfUtils.exist("ut_bill", "2"));
        assertFalse(WfUtils.exist("no_entity", "1"));
        assertEquals(UrlService.getDomainContextUrl() + "index.html?formId=ut_bill&pkId=1", WfUtils.buildTrdBillShowPageURL("1", "ut_bill"));

        // Without a subject model, the trace number is the bill number. A template replaces each
        // {field} with its value, so amount 12.50 gives 12.5 and unknown {nothing} gives nothing.
        assertEquals("B002", WfUtils.getBizTraceNo("ut_bill", "1"));
        insert("wf_billsubjectmodel", "entitynumber", "ut_bill", "biztraceno", "{billno}-{amount}{nothing}");
        assertEquals("B002-12.5", WfUtils.getBizTraceNo("ut_bill", "1"));

        assertEquals("测试单", WfUtils.getEntityNameByNumber("ut_bill").getLocaleValue());
        assertTrue(WfUtils.getEntityNameByNumber("no_entity").isEmpty());
        // A bill type number resolves to the bill type's name. When it equals the entity number,
        // or the entity is null, it resolves to the entity's own name.
        assertEquals("特殊单", WfUtils.getEntityNameProperty("ut_bill", "ut_bt").getLocaleValue());
        assertEquals("测试单", WfUtils.getEntityNameProperty("ut_bill", "ut_bill").getLocaleValue());
        assertEquals("特殊单", WfUtils.getEntityNameProperty(null, "ut_bt").getLocaleValue());
        assertEquals("测试单", WfUtils.getEntityName("ut_bill", "1").getLocaleValue());
        // For a plain entity, billType is the entity number itself.
        assertEquals("ut_bill", WfUtils.getEntityProperties("ut_bill", "1").get("billType"));
        // A bill entity names its bill type property; the bill's chosen bill type wins.
        insert("bd_bill", "id", 7L, "billno", "X7", "billtype", billType);
        assertEquals("ut_bt", WfUtils.getEntityProperties("bd_bill", "7").get("billType"));
        assertEquals("特殊单", WfUtils.getEntityName("bd_bill", "7").getLocaleValue());
        List<Map<String, Object>> bySql = WfUtils.getEntityProperties(
                "SELECT 'ut_bt' AS billtype, 'fallback' AS entityname, 'ut_bill' AS entitynumber FROM t_ut_bill WHERE fid = ?", new Object[] {1L});
        // In the SQL overload, the billtype column picks the name and number; the entityname
        // column value does not appear in the result.
        assertEquals(List.of(Map.of("entityName", "特殊单", "entityNumber", "ut_bt")), bySql);
        // A numeric key becomes a Long for ut_bill but stays a String for bos_entitymeta.
        assertEquals(1L, WfUtils.getBusinessKeyFromEntityType("1", "ut_bill"));
        assertEquals("k1", WfUtils.getBusinessKeyFromEntityType("k1", "bos_entitymeta"));

        assertEquals("提交", WfUtils.getOperationName("ut_bill", "submit"));
        // An undefined operation gives null, but an empty key gives an empty string.
        assertNull(WfUtils.getOperationName("ut_bill", "audit"));
        assertEquals("", WfUtils.getOperationName("ut_bill", ""));
        assertEquals("Submit", WfUtils.getOperationLocaleName("ut_bill", "submit").get("en_US"));
        assertEquals("app1", WfUtils.getAppIdForEntity("ut_bill"));
        assertEquals("app1", WfUtils.getApplicationIdByBillId("ut_bill"));
        // An unknown entity gives an empty string, not null.
        assertEquals("", WfUtils.getApplicationIdByBillId("no_entity"));
    }

    @Test
    void batchSql() {
        // Values are split into groups of at most two, so five give three groups with the last
        // holding one. Unquoted values get spaces around them, while quoted strings (true) do not.
        assertEquals(List.of("( 1 , 2 )", "( 3 , 4 )", "( 5 )"), WfUtils.formatInQueryParam(List.<Object>of(1, 2, 3, 4, 5), 2, false));
        assertEquals(List.of("('a','b')"), WfUtils.formatInQueryParam(List.<Object>of("a", "b"), 2, true));
        assertEquals(List.of(), WfUtils.formatInQueryParam(List.of(), 2, true));
        List<Object[]> rows = new ArrayList<>();
        for (long id = 1; id <= 5; id++) {
            rows.add(new Object[] {id, "B" + id});
        }
        // Five rows in batches of two run as three batches, and the return is the total rows
        // affected.
        assertEquals(5, WfUtils.executeBatch("INSERT INTO t_ut_bill (fid, fbillno) VALUES (?, ?)", rows, 2));
        List<String> groups = WfUtils.formatInQueryParam(List.<Object>of(1L, 2L, 3L, 4L, 5L, 6L), 4, false);
        // Six ids in groups of four make two IN queries, and id 6 has no row, so five bill numbers
        // come back in id order.
        try (DataSet ds = WfUtils.batchQueryByIn("SELECT fbillno FROM t_ut_bill WHERE fid in ", groups, "test", true)) {
            List<String> billNos = new ArrayList<>();
            ds.forEach(r -> billNos.add(r.getString("fbillno")));
            assertEquals(List.of("B1", "B2", "B3", "B4", "B5"), billNos);
        }
        // A failing query returns null when the last flag is false and throws when it is true.
        assertNull(WfUtils.batchQueryByIn("SELECT x FROM no_table WHERE fid in ", groups, "test", false));
        assertThrows(RuntimeException.class, () -> WfUtils.batchQueryByIn("SELECT x FROM no_table WHERE fid in ", groups, "test", true));

        // The placeholder is filled from the list whatever its spacing or case, or a trailing
        // semicolon or condition. These two calls delete ids 1–4 and leave only id 5.
        WfDBUtils.executeBatchDeleteByIn("DELETE FROM t_ut_bill WHERE fid in ( ? ) ;", List.of(1L, 2L, 3L), true);
        WfDBUtils.executeBatchDeleteByIn("DELETE FROM t_ut_bill WHERE fbillno IN(?) AND fid > 0", List.of("B4"), true);
        assertEquals(1, count("SELECT * FROM t_ut_bill WHERE fid = 5"));
        assertEquals(1, count("SELECT * FROM t_ut_bill"));
        assertThrows(RuntimeException.class, () -> WfDBUtils.executeBatchDeleteByIn("DELETE FROM no_table WHERE fid in (?)", List.of(5L), true));
        // With the flag false, the failing delete is swallowed.
        WfDBUtils.executeBatchDeleteByIn("DELETE FROM no_table WHERE fid in (?)", List.of(5L), false);
    }

    @Test
    void userInformation() {
        insert("bos_user", "id", 201L, "number", "u201", "name", "张三", "enable", true, "picturefield", "/img/a.png", "useropenid", "o1");
        insert("bos_user", "id", 202L, "number", "u202", "name", "李四", "enable", false);
        insert("bos_user", "id", 203L, "number", "u203", "enable", true);
        insert("bos_userposition", "user", 201L, "position", "经理", "ispartjob", false);
        insert("bos_userposition", "user", 201L, "position", "顾问", "ispartjob", true);
        assertEquals("张三", WfUtils.findUserById(201L).getName().getLocaleValue());
        assertEquals("u201", WfUtils.findUserById(201L).getNumber());
        // An unknown user gives an object with an empty name, not null.
        assertTrue(WfUtils.findUserById(999L).getName().isEmpty());

        Map<String, String> info = WfUtils.getUserInfo(new HashMap<>(), 201L, null, true);
        // The true flag appends the main (non-part-time) position after " | ". An alias replaces
        // the name, and an unknown user with a null map gives an empty map.
        assertEquals("张三 | 经理", info.get("ftruename"));
        assertEquals("经理", info.get("fjob"));
        assertEquals("o1", info.get("fopenid"));
        assertEquals(UrlService.getImageFullUrl("/img/a.png"), info.get("imgsrc"));
        assertEquals("别名", WfUtils.getUserInfo(new HashMap<>(), 201L, "别名", false).get("ftruename"));
        assertTrue(WfUtils.getUserInfo(null, 999L, null, false).isEmpty());

        assertEquals("张三", WfUtils.getUserText(201L));
        // A user without a name falls back to 工号_ plus the user number.
        assertEquals("工号_u203", WfUtils.getUserText(203L));
        assertEquals("张三(u201),李四(u202)", WfUtils.getUserFormatInfo(List.of(201L, 202L)));
        List<Long> many = List.of(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L);
        // For this eleven-id list, the result is the bare ids joined by commas.
        assertEquals("1,2,3,4,5,6,7,8,9,10,11", WfUtils.getUserFormatInfo(many));

        List<Long> users = new ArrayList<>(List.of(201L, 202L, 999L));
        // The list is filtered in place and returned. Disabled 202 and unknown 999 are removed and
        // written to the runtime log.
        assertSame(users, WfUtils.filterEnableUsers(users));
        assertEquals(List.of(201L), users);
        assertTrue(RunTimeLog.get().getLog().contains("参与人李四(202),(999)未启用"));

        assertEquals("经理", WfUtils.getUserMainJob(201L, "zh_CN"));
        assertEquals("经理", WfUtils.getUserMainJob(201L, "en_US"));
        // User 202 has no position rows, so the result is null.
        assertNull(WfUtils.getUserMainJob(202L, "zh_CN"));
        assertEquals("经理", WfUtils.getUserMainJobByUserId(201L).getLocaleValue());
        String domain = UrlService.getDomainContextUrl().replaceAll("/$", "");
        // A null avatar gets the default image under the domain, an absolute URL is kept, and a
        // relative path is prefixed with the domain minus its trailing slash.
        assertEquals(domain + "/images/pc/emotion/default_person_82_82.png", WfUtils.getAbsAvatarPath(null));
        assertEquals("https://x/a.png", WfUtils.getAbsAvatarPath("https://x/a.png"));
        assertEquals(domain + "/private/super_ad.png", WfUtils.getAbsAvatarPath("/private/super_ad.png"));
        assertEquals(domain + "/p.png", WfUtils.getAbsAvatarPathDefault("/p.png"));
        assertEquals(100L, WfUtils.getCurrentUser());
    }

    @Test
    void messageTextPerLanguage() {
        bill(1L, "B001", "12.50");
        run(ctx -> {
            MessageInfo info = new MessageInfo();
            // A plain template fills {field} values from bill 1 and is stored only under the
            // current language, zh_CN.
            WfUtils.wrapMessageInfoMutil("单据{billno}", "金额{amount}", "1", "ut_bill", null, info);
            assertEquals(ls("zh_CN", "单据B001"), info.getMessageTitle());
            assertEquals(ls("zh_CN", "金额12.5"), info.getMessageContent());
            // JSON templates are rendered per language. Each call replaces the title and content
            // whole, so the content keeps only en_US.
            WfUtils.wrapMessageInfoMutil("{\"zh_CN\":\"单据{billno}\",\"en_US\":\"Bill {billno}\"}", "{\"en_US\":\"Amount {amount}\"}", "1",
                    "ut_bill", null, info);
            assertEquals(ls("zh_CN", "单据B001", "en_US", "Bill B001"), info.getMessageTitle());
            assertEquals(ls("en_US", "Amount 12.5"), info.getMessageContent());

            BusinessModelVariableScope scope = new BusinessModelVariableScope(null);
            scope.setTransientVariable("subject", ls("zh_CN", "报销", "en_US", "Expense"));
            // A locale-string variable supplies each language's own text, and an unknown {none}
            // renders as empty.
            WfUtils.wrapMessageInfoMutil("{\"zh_CN\":\"主题{subject}\",\"en_US\":\"Subject {subject}\"}", "{\"zh_CN\":\"{none}\"}", scope, info);
            assertEquals(ls("zh_CN", "主题报销", "en_US", "Subject Expense"), info.getMessageTitle());
            assertEquals(ls("zh_CN", ""), info.getMessageContent());
            // After switching to en_US, a plain template is stored under en_US.
            RequestContext.get().setLang(Lang.en_US);
            WfUtils.wrapMessageInfoMutil("Subject {subject}", "c", scope, info);
            assertEquals(ls("en_US", "Subject Expense"), info.getMessageTitle());
            // The language used while rendering is not left behind in the scope.
            assertNull(scope.getVariable("lang"));
            return null;
        });
        ILocaleString plain = WfUtils.getLocaleStringVariable(Map.of("a", "x"), "a");
        // A plain string is copied into all three languages, a JSON string is parsed per language,
        // an existing locale string is returned as the same object, and a missing key gives null.
        assertEquals(ls("zh_CN", "x", "en_US", "x", "zh_TW", "x"), plain);
        assertEquals(ls("zh_CN", "中", "en_US", "en"), WfUtils.getLocaleStringVariable(Map.of("a", "{\"zh_CN\":\"中\",\"en_US\":\"en\"}"), "a"));
        assertSame(plain, WfUtils.getLocaleStringVariable(Map.of("a", plain), "a"));
        assertNull(WfUtils.getLocaleStringVariable(Map.of(), "a"));
        assertEquals(ls("zh_CN", "中"), WfUtils.getMultiLangValue("{\"zh_CN\":\"中\"}"));
        assertEquals(ls("zh_CN", "自动审核", "en_US", "自动审核", "zh_TW", "自动审核"),
                WfUtils.getPromptWordLocaleString("自动审核", "WfUtils_5", "bos-wf-engine"));

        EventDispatchContext event = new EventDispatchContext("evt", Map.of("k", "v"));
        // A missing className gives null. A class that does not implement the calculator
        // interface, or a class that cannot be found, raises WFEngineException.
        assertEquals("evt:v", WfUtils.pluginCalculator(Map.of("className", Calc.class.getName()), event));
        assertNull(WfUtils.pluginCalculator(Map.of(), event));
        assertThrows(WFEngineException.class, () -> WfUtils.pluginCalculator(Map.of("className", "java.lang.String"), event));
        assertThrows(WFEngineException.class, () -> WfUtils.pluginCalculator(Map.of("className", "no.Such"), event));
    }

    @Test
    void datesAndNumbers() {
        long before = System.currentTimeMillis();
        assertTrue(WfUtils.now().getTime() >= before);
        // The user's format row sets the patterns, two-place precision, the $ symbol and a
        // GMT+03:00 zone used by the helpers below.
        insert("bas_userformat", "userid", USER_ID, "dateformat", "yyyy/MM/dd", "timeformat", "yyyy/MM/dd HH:mm", "precision", 2,
                "currencysymbol", "$", "timezone", "GMT+03:00");
        Date date = new Date(1700000000000L);
        LocalDateTime wall = LocalDateTime.ofInstant(date.toInstant(), ZoneId.of("GMT+03:00"));
        // The expected value keeps the wall-clock reading in GMT+03:00 and reinterprets it in the
        // system zone.
        Date userZoneDate = Date.from(wall.atZone(ZoneId.systemDefault()).toInstant());
        assertEquals(userZoneDate, WfUtils.getUserZoneDate(date));
        assertEquals("2023/11/15 01:13", WfUtils.parseToUserZoneDateString(date));
        assertEquals("2023/11/15", WfUtils.parseToUserZoneDateString(date, true));
        // The date-only form cuts that reading to midnight.
        assertEquals(Date.from(wall.toLocalDate().atStartOfDay(ZoneId.systemDefault()).toInstant()), WfUtils.parseToUserZoneDate(date, true));
        assertEquals("yyyy/MM/dd", WfUtils.getUserDateFormat(true).toPattern());
        assertNull(WfUtils.parseToUserZoneDate(null, false));

        assertEquals("1,234,567", WfUtils.numberOrCurrencyFormat(1234567, FormatTypes.Number, null));
        // Currency uses the user's symbol and two decimals, so 12345.6 becomes $12,345.60.
        assertEquals("$12,345.60", WfUtils.numberOrCurrencyFormat(12345.6, FormatTypes.Currency, null));
        // 90061000 ms = 86400000 + 3600000 + 60000 + 1000, which is one day, hour, minute and
        // second. Zero units are dropped, as with 7200000 giving 2小时, and under one second gives
        // an empty string.
        assertEquals("1天1小时1分1秒", WfUtils.formatTime(90061000L));
        assertEquals("2小时", WfUtils.formatTime(7200000L));
        assertEquals("", WfUtils.formatTime(999L));
        // 5400000 / 3600000 = 1.5 hours, and null gives 0.0.
        assertEquals(1.5, WfUtils.timeMillisConvertToDoubleHour(5400000L));
        assertEquals(0.0, WfUtils.timeMillisConvertToDoubleHour(null));
    }

    @Test
    void textIdAndUrlHelpers() {
        ILocaleString src = ls("zh_CN", "张三(1),李四", "en_US", "Zhang,Li");
        // With a plain replacement, each language replaces its own old text, and the comma after
        // the match goes too: 张三(1),李四 becomes 王五李四.
        WfUtils.replaceLocaleString(src, ls("zh_CN", "张三(1)", "en_US", "Zhang"), "王五");
        assertEquals(ls("zh_CN", "王五李四", "en_US", "王五Li"), src);
        ILocaleString names = ls("zh_CN", "A,B,A", "en_US", "a");
        // With a locale-string replacement, every match is replaced and commas stay. en_US, which
        // is absent from the old value, is untouched.
        WfUtils.replaceLocaleString(names, ls("zh_CN", "A"), ls("zh_CN", "C"));
        assertEquals(ls("zh_CN", "C,B,C", "en_US", "a"), names);
        // Only the first match changes. The remove call then drops the C together with its comma,
        // so D,B,C becomes D,B.
        WfUtils.replaceFirstLocaleString(names, ls("zh_CN", "C"), ls("zh_CN", "D"));
        assertEquals("D,B,C", names.get("zh_CN"));
        WfUtils.removeLocaleString(names, ls("zh_CN", "C"));
        assertEquals("D,B", names.get("zh_CN"));
        // Each language is cut to two characters, and shorter texts are left as they are.
        assertEquals(ls("zh_CN", "ab", "en_US", "xy"), WfUtils.subILocaleString(ls("zh_CN", "abc", "en_US", "xy"), 2));
        // The limit of 5 includes the three-character suffix, leaving two characters.
        assertEquals(ls("zh_CN", "ab..."), WfUtils.substringLocaleStr(ls("zh_CN", "abcdef"), 5, "..."));
        assertEquals("中", WfUtils.getLocaleValue(ls("zh_CN", "中")));
        // Without a value for the current language, some other stored value is returned, and null
        // gives an empty string.
        assertEquals("G", WfUtils.getLocaleValue(ls("GLang", "G")));
        assertEquals("", WfUtils.getLocaleValue(null));

        // Zero, as the string "0" or as an Integer, normalizes to null, while a Long 5 stays 5.
        assertNull(WfUtils.normalizeId("0"));
        assertEquals(5L, WfUtils.normalizeId(Long.valueOf(5)));
        assertNull(WfUtils.normalizeId((Object) Integer.valueOf(0)));
        assertEquals(7L, WfUtils.getLongValueFromObj(7));
        assertNull(WfUtils.getLongValueFromObj(null));
        assertEquals(List.of(1L, 2L), Arrays.asList(WfUtils.stringListToLongArray(List.of("1", "2"))));
        // The empty segment between the two commas is skipped.
        assertEquals(List.of(1L, 3L), WfUtils.stringToCollection("1,,3", ","));

        // An empty value leaves no entry, and c=x=y keeps only x. The percent-encoded caption is
        // decoded.
        Map<String, Object> params = WfUtils.parseUrlParams("http://h/x?a=1&b=&c=x=y&pCaption=%E4%B8%AD");
        assertEquals("1", params.get("a"));
        assertNull(params.get("b"));
        assertEquals("x", params.get("c"));
        assertEquals("中", params.get("pCaption"));

        // An id passes when it starts with a letter, is not reserved and has at most 80
        // characters, so 81 characters fail.
        assertEquals("", WfUtils.validateBusinessId("Proc_1"));
        assertTrue(WfUtils.validateBusinessId("1proc").contains("必须以字母开头"));
        assertTrue(WfUtils.validateBusinessId("myTask").contains("流程关键字"));
        assertTrue(WfUtils.validateBusinessId("a".repeat(81)).contains("80"));
        // Field and direction are lowercased, and a null field gives no clause.
        assertEquals("name desc", WfUtils.getOrderBy("Name", "DESC"));
        assertEquals("", WfUtils.getOrderBy(null, "desc"));
        assertEquals("{a=1}", WfUtils.mapToString(Map.of("a", 1)));
        assertEquals("null", WfUtils.mapToString(null));
        assertTrue(WfUtils.isJSONObject("{\"a\":1}"));
        assertFalse(WfUtils.isJSONObject("{a"));
        // The key is bos.wf, then the given class name, then the calling method name.
        assertEquals("bos.wf.WfUtilsTest.textIdAndUrlHelpers", WfUtils.createAlgoKey("WfUtilsTest"));
        assertEquals("wf_task", WfUtils.getDynObjectTypeName("TaskEntityImpl"));
        // Each mark is preceded by a space and separated by commas.
        assertEquals(" ?, ?, ?", WfUtils.getQuestionMarkList(3));
    }

    @Test
    void switches() {
        // With no config rows and no trace flag, both switches read false.
        assertFalse(WfUtils.isSyncRun());
        assertFalse(WfUtils.isTesting());
        // The thread trace flag alone also turns testing on, and create resets it.
        WfTraceType.getOrCreate().setTesting(true);
        assertTrue(WfUtils.isTesting());
        WfTraceType.create();
        conf("workflow.runtime.sync", "true");
        conf("workflow.performance.testing", "true");
        assertTrue(WfUtils.isSyncRun());
        assertTrue(WfUtils.isTesting());

        assertFalse(WfUtils.isTileMenuModel());
        // The customer-parameter row alone does not enable tile mode. A portal_newportal row keyed
        // by the current user id (100) does.
        insert("bas_sysparam", "group", "kd_svc_customerparam", "key", "tile_menu_mode_enable", "value", "true");
        assertFalse(WfUtils.isTileMenuModel());
        insert("bas_sysparam", "group", "portal_newportal", "key", "100", "value", "true");
        assertTrue(WfUtils.isTileMenuModel());

        // No license is available here, so the check throws with code bos.wf.licenseVerify. The
        // stack-trace helper then returns the exception message.
        WFEngineException refused = assertThrows(WFEngineException.class, WfUtils::checkLicense);
        assertEquals("bos.wf.licenseVerify", refused.getErrorCode().getCode());
        assertEquals(refused.getMessage(), WfUtils.getExceptionStacktrace(refused));

        EvtTraceType mine = EvtTraceType.getOrCreate();
        assertSame(mine, EvtTraceType.getOrCreate());
        EvtTraceType[] other = new EvtTraceType[1];
        // The trace type is held per thread, so a new thread sees null, while create gives a fresh
        // object on this thread.
        Thread thread = new Thread(() -> other[0] = EvtTraceType.get());
        thread.start();
        assertTrue(join(thread) && other[0] == null);
        assertNotSame(mine, EvtTraceType.create());

        // Solution descriptions come from prompt text, and DEFAULT carries two positional format
        // slots.
        assertEquals("请联系业务管理员进行处理。", Solution.BIZ.getDesc());
        assertEquals("%1$s 相关信息：%2$s", Solution.DEFAULT.getDesc());
    }

    private static boolean join(Thread thread) {
        // Interruption returns false, so the caller's assertion fails instead of a checked
        // exception escaping the lambda-free test code.
        try {
            thread.join();
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }
}
