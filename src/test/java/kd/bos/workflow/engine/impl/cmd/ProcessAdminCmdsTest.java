/*
 * Exercises the administration commands against rows written straight into the test database.
 * Covered are deleting models and process categories, importing a process template as new or over
 * an existing one, activation refused by the licence check, suspending a process definition, and
 * saving and enabling delegate settings. Each test seeds rows with the inherited insert helper,
 * runs a command through run, and checks the outcome by counting rows with SQL. A listener
 * registered once in the static block appends every suspended definition id to a class-wide list
 * that the suspend test reads. The delegate tests share three user ids and one future one-day time
 * window.
 */
package kd.bos.workflow.engine.impl.cmd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.workflow.WfTestBase;
import kd.bos.workflow.basedata.DelegateSettingInfo;
import kd.bos.workflow.bpmn.model.deploy.ProcTemplateExportModel;
import kd.bos.workflow.domain.model.NodeLifecycleUtil;
import kd.bos.workflow.engine.impl.cmd.proctpl.ImportProcTemplateCmd;
import kd.bos.workflow.engine.impl.persistence.entity.management.ProcessDefinitionEntity;
import kd.bos.workflow.exception.WFEngineException;
import kd.bos.workflow.exception.WFIllegalArgumentException;
import kd.bos.workflow.exception.WFObjectNotFoundException;

class ProcessAdminCmdsTest extends WfTestBase {

    /**
     * Base query for operation-log rows of one operation key. Tests append further AND clauses and
     * pass the key as the first bind parameter, followed by any parameters of the appended
     * clauses.
     */
    private static final String LOG = "SELECT * FROM t_log_operation WHERE fopkey = ?";

    /**
     * Shared by every test in the class and never cleared, so checks against it use contains
     * rather than size or equality.
     */
    private static final List<Long> SUSPENDED_LISTENED = new ArrayList<>();

    static {
        // Registered when the class loads, so it is in place before any test runs. The activated
        // callback is empty, so only suspensions are recorded.
        NodeLifecycleUtil.register(new NodeLifecycleUtil.NodeLifecycleListener() {
            @Override
            public void activated(Long procDefId) {
            }

            @Override
            public void suspended(Long procDefId) {
                SUSPENDED_LISTENED.add(procDefId);
            }
        });
    }

    @Test
    void deleteModels() {
        // One model of each type. They must produce log rows under two different business app ids,
        // which the following asserts check separately.
        long flow = insert("wf_model", "key", "k1", "name", new LocaleString("请假"), "type", "BizFlow").getLong("id");
        long audit = insert("wf_model", "key", "k2", "name", new LocaleString("报销"), "type", "AuditFlow").getLong("id");
        run(new DeleteModelsCmd(new Long[] {flow, audit}));
        assertEquals(0, count("SELECT fid FROM t_wf_model"));
        // The BizFlow model's description is matched exactly, including the name, id and number.
        // The AuditFlow one is only matched by a LIKE on its name and key.
        assertEquals(1, count(LOG + " AND fbizappid = '194JD185SVFC' AND fopdescription = ?", "delete",
                "流程名称：请假，流程ID：" + flow + "，流程编码：k1。"));
        assertEquals(1, count(LOG + " AND fbizappid = 'a479ec06000000ac' AND fopdescription LIKE '%报销%k2%'", "delete"));
        // A null id array is refused. An empty array is accepted and writes no log row, which is
        // why the total log count afterwards is still the two rows from the first run.
        assertThrows(WFIllegalArgumentException.class, () -> run(new DeleteModelsCmd(null)));
        run(new DeleteModelsCmd(new Long[0]));
        assertEquals(2, count("SELECT fid FROM t_log_operation"));
    }

    @Test
    void deleteProcessCategories() {
        long id = insert("wf_processcategory", "number", "C1", "name", new LocaleString("财务")).getLong("id");
        // The description records the category name, id and number in a fixed pattern. Both a null
        // list and an empty list are refused here, unlike the empty array that DeleteModelsCmd
        // accepts.
        run(new DeleteProcessCategoriesByIdsCmd(Collections.singletonList(id)));
        assertEquals(0, count("SELECT fid FROM t_wf_processcategory"));
        assertEquals(1, count(LOG + " AND fopdescription = ?", "delete", "流程分类名称：财务，流程分类ID：" + id + "，流程分类编码：C1。"));
        assertThrows(WFIllegalArgumentException.class, () -> run(new DeleteProcessCategoriesByIdsCmd(null)));
        assertThrows(WFIllegalArgumentException.class, () -> run(new DeleteProcessCategoriesByIdsCmd(new ArrayList<>())));
    }

    /** An exported template (id 5001, resource 6001) under child category 3002 of parent 3001. */
    private static ProcTemplateExportModel exported(String name, String data, long parentTemplateId) {
        // The parent category comes first in the list, and the child points to it through
        // parent_id 3001.
        DynamicObject parent = row("wf_proctemplatecategory", "id", 3001L, "number", "P", "name", new LocaleString("父"));
        DynamicObject child = row("wf_proctemplatecategory", "id", 3002L, "number", "C", "name", new LocaleString("子"), "parent_id", 3001L);
        DynamicObject resource = row("wf_resource", "id", 6001L, "name", "tpl", "type", "json", "data", data);
        // The exported level 2 and parentversion 3 survive the import only when the parent
        // template id exists locally. importProcTemplateCover keeps them, while
        // importProcTemplateNew resets them.
        DynamicObject template = row("wf_proctemplate", "id", 5001L, "number", "T1", "name", new LocaleString(name),
                "entity_id", "er_bill", "org_id", 1L, "category_id", 3002L, "processtype", "AuditFlow", "preset", true,
                "status", "enable", "parent_id", parentTemplateId, "parentversion", 3, "level", "2", "resourceid", 6001L);
        // Categories, resources and templates are passed as three separate lists. The template
        // links to its resource only by resourceid 6001.
        return new ProcTemplateExportModel(Arrays.asList(parent, child), Collections.singletonList(resource),
                Collections.singletonList(template));
    }

    /**
     * Builds an unsaved object of the given entity type from alternating field-name and value
     * arguments. An odd number of arguments makes nameValues[i + 1] run past the array end.
     */
    private static DynamicObject row(String entityNumber, Object... nameValues) {
        DynamicObject obj = new DynamicObject(EntityMetadataCache.getDataEntityType(entityNumber));
        for (int i = 0; i < nameValues.length; i += 2) {
            obj.set((String) nameValues[i], nameValues[i + 1]);
        }
        return obj;
    }

    @Test
    void importProcTemplateNew() {
        // Nothing exists locally and parent template 999 is absent. The first flag is false, so
        // the template, both categories and a fresh resource row are inserted. The resource gets a
        // new id, not 6001.
        run(new ImportProcTemplateCmd(exported("模板", "{v:1}", 999L), false, false));
        assertEquals(1, count("SELECT fid FROM t_wf_proctemplatecategory WHERE fid = 3002 AND fparent_id = 3001"));
        assertEquals(2, count("SELECT fid FROM t_wf_proctemplatecategory"));
        // The missing parent template makes it top level; a preset template keeps its status.
        assertEquals(1, count("SELECT fid FROM t_wf_proctemplate WHERE fid = 5001 AND fnumber = 'T1' AND fcategory_id = 3002"
                + " AND flevel = '1' AND fparent_id = 0 AND fparentversion = 0 AND fenable = TRUE AND fentity_id = 'er_bill'"
                + " AND fresourceid = (SELECT fid FROM t_wf_resource WHERE fdata = '{v:1}' AND fid <> 6001)"));
        // The relation row maps the exported template 5001 and resource 6001 to the resource id
        // the imported template now uses.
        assertEquals(1, count("SELECT r.fid FROM t_wf_resrelation r JOIN t_wf_proctemplate t ON t.fid = r.ftemplateid"
                + " WHERE r.foriginaltemplateid = 5001 AND r.foriginalresourceid = 6001 AND r.fresourceid = t.fresourceid"));
    }

    @Test
    void importProcTemplateCover() {
        // A local category of the same number but another id is used; the parent template exists.
        long localCategory = insert("wf_proctemplatecategory", "number", "C", "name", new LocaleString("本地")).getLong("id");
        // This resource is the one the existing template 5001 points at. The cover import must
        // reuse it rather than add another.
        long resourceId = insert("wf_resource", "name", "tpl", "data", "{v:1}").getLong("id");
        insert("wf_proctemplate", "id", 5001L, "number", "T1", "name", new LocaleString("旧"), "resourceid", resourceId);
        // Template 4001 exists, so the imported parent_id 4001 is kept along with its level and
        // parent version.
        insert("wf_proctemplate", "id", 4001L, "number", "T0");
        // With the first flag true, the existing template 5001 is overwritten in place. No
        // exported category is added, not even the parent P, so the category count stays at the
        // single local one.
        run(new ImportProcTemplateCmd(exported("新", "{v:2}", 4001L), true, false));
        assertEquals(1, count("SELECT fid FROM t_wf_proctemplatecategory"));
        // The name becomes the exported one and the category becomes the local id matched by
        // number C. The resource id stays the local one.
        assertEquals(1, count("SELECT fid FROM t_wf_proctemplate WHERE fid = 5001 AND fname LIKE '%新%' AND fcategory_id = ?"
                + " AND fparent_id = 4001 AND flevel = '2' AND fparentversion = 3 AND fresourceid = ?", localCategory, resourceId));
        // The resource's data is replaced with the exported {v:2} instead of a second resource row
        // being written.
        assertEquals(1, count("SELECT fid FROM t_wf_resource WHERE fid = ? AND fdata = '{v:2}'", resourceId));
        assertEquals(1, count("SELECT fid FROM t_wf_resource"));
        assertEquals(1, count("SELECT fid FROM t_wf_resrelation WHERE ftemplateid = 5001 AND fresourceid = ?", resourceId));

        // an export without categories keeps the local category, or imports the template without one
        ProcTemplateExportModel model = exported("再", "{v:3}", 4001L);
        // Reuses the same resource and template objects with an empty category list. The template
        // still refers to category 3002, which does not exist locally.
        ProcTemplateExportModel noCategory = new ProcTemplateExportModel(new ArrayList<>(), model.getResources(), model.getTemplates());
        run(new ImportProcTemplateCmd(noCategory, true, false));
        assertEquals(1, count("SELECT fid FROM t_wf_proctemplate WHERE fname LIKE '%再%' AND fcategory_id = ?", localCategory));
        // This mutates the shared template object. With an id not present locally and the first
        // flag false, the next run inserts a new template 5002 instead of covering one.
        noCategory.getTemplates().get(0).set("id", 5002L);
        run(new ImportProcTemplateCmd(noCategory, false, false));
        assertEquals(1, count("SELECT fid FROM t_wf_proctemplate WHERE fid = 5002"));
    }

    @Test
    void activateProcessDefinitionRefusedByLicence() {
        // Suspension state 2 is the suspended value, as the suspend test shows.
        long id = insert("wf_processdefinition", "key", "p1", "suspensionstate", 2).getLong("id");
        // The licence check fails before anything is written: the state stays 2, and no log row or
        // process info row is created.
        WFEngineException e = assertThrows(WFEngineException.class, () -> run(new ActivateProcessDefinitionCmd(id, null, null)));
        assertEquals("bos.wf.licenseVerify", e.getErrorCode().getCode());
        assertEquals(1, count("SELECT fid FROM t_wf_processdefinition WHERE fsuspensionstate = 2"));
        assertEquals(0, count("SELECT fid FROM t_log_operation"));
        assertEquals(0, count("SELECT fid FROM t_wf_processinfo"));
    }

    @Test
    void suspendProcessDefinition() {
        long id = insert("wf_processdefinition", "key", "p1", "name", new LocaleString("请假"), "suspensionstate", 1).getLong("id");
        long idle = insert("wf_processdefinition", "key", "p2", "suspensionstate", 1).getLong("id");
        long instance = 7001L;
        // Root execution of instance 7001 of the first definition, and next a child execution
        // under it. Both must move to suspended.
        insert("wf_execution", "id", instance, "processinstanceid", instance, "processdefinitionid", id, "suspensionstate", 1);
        insert("wf_execution", "processinstanceid", instance, "parentid", instance, "processdefinitionid", id, "suspensionstate", 1);
        insert("wf_task", "processinstanceid", instance, "suspensionstate", 1);
        // Both definitions get a process info and a model change-log row. Only the definition
        // without running instances should lose them.
        for (long procDefId : new long[] {id, idle}) {
            insert("wf_processinfo", "procdefid", procDefId);
            insert("wf_modeldatachangelog", "procdefid", procDefId);
        }
        // Suspending by id changes the definition, both executions of its instance and its task to
        // state 2. It logs a disable operation and queues a waiting job record for the
        // after-suspend event.
        run(new SuspendProcessDefinitionCmd(id, null, null));
        assertEquals(1, count("SELECT fid FROM t_wf_processdefinition WHERE fid = ? AND fsuspensionstate = 2", id));
        assertEquals(2, count("SELECT fid FROM t_wf_execution WHERE fsuspensionstate = 2"));
        assertEquals(1, count("SELECT fid FROM t_wf_task WHERE fsuspensionstate = 2"));
        assertEquals(1, count(LOG + " AND fopname = '禁用流程' AND fopdescription LIKE '%请假%p1%'", "disable"));
        // Its instance still runs, so its process infos stay.
        assertEquals(1, count("SELECT fid FROM t_wf_processinfo WHERE fprocdefid = ?", id));
        // The job parameters are the JSON object holding the definition id. For id 42 that would
        // be {"processDefinitionId":42}.
        assertEquals(1, count("SELECT fid FROM t_evt_jobrecord WHERE feventnumber = 'wf.AfterSuspendProcessEvent'"
                + " AND fstate = 'waiting' AND fparams = ?", "{\"processDefinitionId\":" + id + "}"));
        assertTrue(SUSPENDED_LISTENED.contains(id));

        // The entity form, with the event centre dispatcher off; nothing runs, so the infos go.
        insert("wf_confcenter", "key", "workflow.bec.eventdispatcher.enable", "value", "false");
        // The entity must be loaded inside a command context, through the entity manager, before
        // it can be passed to the entity form of the command.
        ProcessDefinitionEntity entity = run(ctx -> ctx.getProcessDefinitionEntityManager().findById(idle));
        // The idle definition has no executions, so its process info and change-log rows are
        // removed. The job record count stays at the single row from the first suspension.
        run(new SuspendProcessDefinitionCmd(entity, false, null));
        assertEquals(0, count("SELECT fid FROM t_wf_processinfo WHERE fprocdefid = ?", idle));
        assertEquals(0, count("SELECT fid FROM t_wf_modeldatachangelog WHERE fprocdefid = ?", idle));
        assertEquals(1, count("SELECT fid FROM t_evt_jobrecord"));
        assertTrue(SUSPENDED_LISTENED.contains(idle));

        // An unknown definition id fails with a not-found error whose message contains that id.
        WFObjectNotFoundException e = assertThrows(WFObjectNotFoundException.class,
                () -> run(new SuspendProcessDefinitionCmd(12345L, null, null)));
        assertTrue(e.getMessage().contains("12345"));
    }

    /**
     * User ids. saveAndEnable creates the matching bos_user rows on demand.
     */
    private static final long A = 101L, B = 102L, C = 103L;

    /**
     * Fixed once at class load to one day (86,400,000 ms) ahead, so it passes the rule that the
     * start is not in the past. END is one day after START.
     */
    private static final Date START = new Date(System.currentTimeMillis() + 86_400_000L);

    private static final Date END = new Date(START.getTime() + 86_400_000L);

    /**
     * Builds a setting with the shared window and the given id, users and status. The scope and
     * the entity number are left unset.
     */
    private static DelegateSettingInfo setting(Long id, Long assignor, Long trustee, boolean status) {
        DelegateSettingInfo info = new DelegateSettingInfo();
        info.setId(id);
        info.setAssignorid(assignor);
        info.setTrusteeid(trustee);
        info.setStarttime(START);
        info.setEndtime(END);
        info.setStatus(status);
        return info;
    }

    /**
     * Ids of this size pass the id format check, while 123 fails it. For example, id(1) is
     * 1,000,000,000,000,000,001.
     */
    private static long id(int n) {
        return 1_000_000_000_000_000_000L + n;
    }

    /**
     * Inserts each of A, B and C as a user only if t_sec_user lacks it, so repeated calls within
     * one test do not duplicate users.
     */
    private static Map<String, Object> saveAndEnable(DelegateSettingInfo... settings) {
        for (long user : new long[] {A, B, C}) {
            if (count("SELECT fid FROM t_sec_user WHERE fid = ?", user) == 0) {
                insert("bos_user", "id", user, "number", "u" + user);
            }
        }
        return run(new SaveAndEnableDelegateSettingsCmd(Arrays.asList(settings)));
    }

    /**
     * Finds the error description reported for a setting id in the command's errorInfos array. It
     * returns null when no entry carries that id.
     */
    private static String error(Map<String, Object> result, long id) {
        for (Object o : (JSONArray) result.get("errorInfos")) {
            if (((JSONObject) o).getLong("id") == id) {
                return ((JSONObject) o).getString("desc");
            }
        }
        return null;
    }

    @Test
    void saveAndEnableDelegateSettings() {
        // Entity metadata row whose id 3MQ0 is what a scope-2 setting stores as fentrabillid for
        // entity number er_bill.
        insert("bos_entitymeta", "id", "3MQ0", "number", "er_bill");
        DelegateSettingInfo bill = setting(id(1), A, B, true);
        bill.setScope("2");
        bill.setEntrabillnumber("er_bill");
        // The second setting has status false. It is still saved and counted as a success, but
        // stored with status 0, the default scope 3 and no enable flag.
        Map<String, Object> result = saveAndEnable(bill, setting(id(2), A, C, false));
        assertEquals(Arrays.asList(id(1), id(2)), result.get("successIds"));
        assertEquals(2, result.get("successCount"));
        assertEquals(0, result.get("failedCount"));
        assertEquals(1, count("SELECT fid FROM t_wf_delegatesetting WHERE fid = ? AND fscope = '2' AND fentrabillid = '3MQ0'"
                + " AND fstatus = '1' AND fenable = TRUE", id(1)));
        assertEquals(1, count("SELECT fid FROM t_wf_delegatesetting WHERE fid = ? AND fscope = '3' AND fstatus = '0'"
                + " AND fenable IS NULL", id(2)));
        // Only the enabled setting id(1) gets an enable log row.
        assertEquals(1, count(LOG + " AND fopdescription = ?", "enable", "成功启用id为" + id(1) + "的委托"));
        // Saving an existing id updates it and adds another history row.
        saveAndEnable(setting(id(2), A, C, true));
        assertEquals(1, count("SELECT fid FROM t_wf_delegatesetting WHERE fid = ? AND fscope = '3' AND fentrabillid IS NULL"
                + " AND fenable = TRUE", id(2)));
        assertEquals(2, count("SELECT fid FROM t_wf_delegatesetting"));
        assertEquals(2, count("SELECT fid FROM t_wf_hidelegatesetting WHERE fdelegateid = ?", id(2)));
    }

    @Test
    void delegateSettingCheckRules() {
        // Each setting breaks exactly one rule. Their order matches the messages and ids arrays
        // below, so index i of bad is reported under ids[i].
        List<DelegateSettingInfo> bad = new ArrayList<>();
        bad.add(setting(null, A, B, true));
        bad.add(setting(id(1), null, B, true));
        bad.add(setting(id(2), A, null, true));
        bad.add(setting(id(3), A, B, true));
        bad.get(3).setStarttime(null);
        bad.add(setting(id(4), A, B, true));
        bad.get(4).setEndtime(null);
        bad.add(setting(123L, A, B, true));
        bad.add(setting(id(6), A, A, true));
        bad.add(setting(id(7), A, B, true));
        // Starts one minute in the past.
        bad.get(7).setStarttime(new Date(System.currentTimeMillis() - 60_000L));
        bad.add(setting(id(8), A, B, true));
        // Starts one millisecond after its end.
        bad.get(8).setStarttime(new Date(END.getTime() + 1));
        bad.add(setting(id(9), A, B, true));
        // Scope 1 is reported as a bad format, and scope 2 without an entity number as missing the
        // number.
        bad.get(9).setScope("1");
        bad.add(setting(id(10), A, B, true));
        bad.get(10).setScope("2");
        // User 999 is never inserted, so the assignor and then the trustee are reported as not
        // existing.
        bad.add(setting(id(11), 999L, B, true));
        bad.add(setting(id(12), A, 999L, true));
        Map<String, Object> result = saveAndEnable(bad.toArray(new DelegateSettingInfo[0]));
        String[] messages = {"委托ID不能为空", "委托人ID不能为空", "受托人ID不能为空", "委托起始时间不能为空", "委托结束时间不能为空",
            "委托ID格式不正确", "委托人和受托人不能是同一个人。", "委托起始时间不能小于当前时间。", "委托起始时间不能小于委托结束时间。",
            "委托方式格式不正确。", "委托方式为“2”，实体编码不能为空。", "委托人不存在。", "受托人不存在。"};
        // The setting with a null id is looked up under id 0 in the error list.
        long[] ids = {0L, id(1), id(2), id(3), id(4), 123L, id(6), id(7), id(8), id(9), id(10), id(11), id(12)};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(messages[i], error(result, ids[i]));
        }
        // All thirteen fail, the result has no successIds key, and nothing is saved.
        assertEquals(13, result.get("failedCount"));
        assertEquals(0, result.get("successCount"));
        assertFalse(result.containsKey("successIds"));
        assertEquals(0, count("SELECT fid FROM t_wf_delegatesetting"));
    }

    @Test
    void mutualDelegationAndDelegationRing() {
        // Within one call, A->B is enabled first, so B->A is refused as mutual delegation.
        Map<String, Object> result = saveAndEnable(setting(id(1), A, B, true), setting(id(2), B, A, true));
        assertEquals("受托人已将工作委托给委托人，不能相互委托。", error(result, id(2)));
        assertEquals(Collections.singletonList(id(1)), result.get("successIds"));
        // The failed setting stays saved but is not enabled.
        assertEquals(1, count("SELECT fid FROM t_wf_delegatesetting WHERE fid = ? AND fenable IS NULL", id(2)));
        // A->B and B->C are enabled: C->A would close a ring; a disjoint period does not.
        DelegateSettingInfo later = setting(id(4), C, A, true);
        later.setStarttime(new Date(END.getTime() + 1));
        later.setEndtime(new Date(END.getTime() + 2));
        // With A->B enabled and B->C enabled in this call, C->A inside the same window would close
        // the ring A->B->C->A and is refused. The later C->A succeeds, so the success ids are
        // id(3) and id(4).
        result = saveAndEnable(setting(id(3), B, C, true), setting(id(5), C, A, true), later);
        assertEquals("启用后的委托将形成委托环，不能启用。", error(result, id(5)));
        assertEquals(Arrays.asList(id(3), id(4)), result.get("successIds"));
        assertEquals(1, result.get("failedCount"));
    }
}
