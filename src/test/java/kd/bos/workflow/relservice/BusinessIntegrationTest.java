/*
 * Checks how workflow services reach business data. Each test seeds entity rows through insert,
 * calls a service as the engine would, then reads tables, log rows or the returned objects. The
 * operation tests share an execution built by execution, which also records an entered activity,
 * and call the service through invoke inside a command context. The relation-graph test feeds
 * links through LinkProvider, whose link lookups read an in-memory map while bills, bill types and
 * process rows come from the database. Other tests change a configuration key or the current
 * user's type between steps and check that the results follow.
 */
package kd.bos.workflow.relservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.exception.KDBizException;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.workflow.WfTestBase;
import kd.bos.workflow.bizflow.graph.model.BillRelation;
import kd.bos.workflow.bizflow.graph.model.StackedBillRelation;
import kd.bos.workflow.bizflow.graph.provider.AbstractBusinessKeyRelationGraphProvider;
import kd.bos.workflow.bpmn.model.BpmnModel;
import kd.bos.workflow.bpmn.model.SequenceFlow;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.bpm.calculator.billconvert.OriginalBillCalculator;
import kd.bos.workflow.engine.impl.bpm.calculator.billconvert.pojo.BillCalculatorCtx;
import kd.bos.workflow.engine.impl.bpm.calculator.billconvert.pojo.BillCalculatorResult;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.ExecutionEntityImpl;
import kd.bos.workflow.engine.impl.util.ProcessDefinitionUtil;
import kd.bos.workflow.engine.impl.util.SecureGuestUrlUtil;
import kd.bos.workflow.exception.WFBizOperationException;
import kd.bos.workflow.exception.WFEngineException;
import kd.bos.workflow.relservice.position.WorkflowPositionQuery;
import kd.bos.workflow.util.UserShowFormUtil;

class BusinessIntegrationTest extends WfTestBase {

    /** An execution on bill businessKey of bd_bill that has entered one activity. */
    private static ExecutionEntityImpl execution(String businessKey) {
        // Process instance 11 and definition 12 are fixed; the bill key comes from the caller and
        // the activity is task1.
        ExecutionEntityImpl execution = new ExecutionEntityImpl(insert("wf_execution", "processinstanceid", 11L,
                "processdefinitionid", 12L, "businesskey", businessKey, "entitynumber", "bd_bill", "activityid", "task1"));
        // The activity instance row gives the execution an entered activity dated now.
        insert("wf_hiactinst", "executionid", execution.getId(), "createdate", new Date());
        return execution;
    }

    /**
     * Calls the operation on bd_bill inside a command context, passing ids as given (strings or
     * longs) and null as the fourth argument.
     */
    private static OperationResult invoke(String op, ExecutionEntityImpl execution, Object... ids) {
        return run(ctx -> BusinessLogicServiceHelper.invokeOperationService(op, "bd_bill", ids, null, execution));
    }

    /**
     * Number of bills currently in the given status.
     */
    private static long bills(String status) {
        return count("SELECT * FROM t_bd_bill WHERE fbillstatus = ?", status);
    }

    @Test
    void invokeOperationServiceRunsTheOperationOnTheBills() {
        // Declares submit on bd_bill; running it moves the bill from status A to B.
        insert("bos_entityoperation", "entitynumber", "bd_bill", "key", "submit", "type", "submit");
        insert("bd_bill", "id", 1001L, "billno", "B-1", "billstatus", "A");
        OperationResult ret = invoke("submit", execution("1001"), "1001");
        // the string id became the long key of the bill
        assertEquals(List.of(1001L), ret.getSuccessPkIds());
        assertEquals(1, bills("B"));
        // Each call is expected to write one operation log row and one success event whose data
        // holds the result's text.
        assertEquals(1, count("SELECT * FROM t_log_operation WHERE fopkey = 'executeBusinessLogic'"));
        assertEquals(1, count("SELECT * FROM t_wf_evtlog WHERE feventnumber = 'BUSINESS_EXECUTE_SUCCESS' AND fbusinesskey = '1001'"
            + " AND fdata LIKE '%OperationResult{success=true, successPkIds=[1001], errors=[]}%'"));
        // With the event dispatcher switched off, the second call adds no event log row.
        insert("wf_confcenter", "key", "workflow.eventdispatcher.enable", "value", "false");
        // Resets the status so submit can run on the bill again.
        DB.update(DBRoute.workflow, "UPDATE t_bd_bill SET fbillstatus = 'A'", new Object[0]);
        invoke("submit", execution("1001"), 1001L);
        assertEquals(1, count("SELECT * FROM t_wf_evtlog"));
    }

    @Test
    void idempotentRetryPartialSuccessAndFailure() {
        insert("bos_entityoperation", "entitynumber", "bd_bill", "key", "submit", "type", "submit");
        insert("bos_entityoperation", "entitynumber", "bd_bill", "key", "save", "type", "save");
        insert("bd_bill", "id", 1001L, "billstatus", "A");
        // Turns on the store that records each step's result.
        insert("wf_confcenter", "key", "workflow.idempotent.enable", "value", "true");
        ExecutionEntityImpl execution = execution("1001");
        invoke("submit", execution, 1001L);
        // The first call is stored with state successed and its result.
        assertEquals(1, count("SELECT * FROM t_wf_idempotent WHERE fstate = 'successed' AND fresult LIKE '%1001%'"));
        // a retry of the same step returns the stored result without running the operation again
        DB.update(DBRoute.workflow, "UPDATE t_bd_bill SET fbillstatus = 'A'", new Object[0]);
        assertTrue(invoke("submit", execution, 1001L).isSuccess());
        // Status stays A, so the operation did not run again.
        assertEquals(1, bills("A"));

        // Saving an existing and a missing bill throws with a partial result: 1001 succeeded, the
        // message names 999 and the cause has code billNotExist.
        WFBizOperationException partial = assertThrows(WFBizOperationException.class, () -> invoke("save", execution, 1001L, 999L));
        assertEquals(List.of(1001L), partial.getOperationResult().getSuccessPkIds());
        assertTrue(partial.getMessage().contains("999"));
        assertEquals("billNotExist", ((KDBizException) partial.getCause()).getErrorCode().getCode());
        // No idempotent row is kept for the partly failed save.
        assertEquals(0, count("SELECT * FROM t_wf_idempotent WHERE foperation = 'save'"));

        // an operation the bill does not have fails; the failure is kept although the command rolls back
        assertThrows(WFBizOperationException.class, () -> invoke("audit", execution, 1001L));
        assertEquals(1, count("SELECT * FROM t_wf_idempotent WHERE foperation = 'audit' AND fstate = 'failed'"));
    }

    /** Links between bd_bill bills held by the test: source id to target ids. */
    static class LinkProvider extends AbstractBusinessKeyRelationGraphProvider<Long, Long, Long> {
        /**
         * Source bill id to the ids it links down to; the provider's link lookups read this map
         * only.
         */
        private final Map<Long, List<Long>> links;

        /**
         * billId is the bill whose graph is built.
         */
        LinkProvider(String billId, Map<Long, List<Long>> links) {
            super("bd_bill", billId);
            this.links = links;
        }

        @Override
        protected Map<Long, Long> getBillLinkDownNodes(String entityNumber, String businessKey) {
            // Both directions start from the bill itself, keyed and valued by its id.
            return Map.of(Long.valueOf(businessKey), Long.valueOf(businessKey));
        }

        @Override
        protected Map<Long, Long> getBillLinkUpNodes(String entityNumber, String businessKey) {
            return getBillLinkDownNodes(entityNumber, businessKey);
        }

        @Override
        protected Map<Long, Long> getTargetNodes(Long node) {
            // LinkedHashMap keeps the targets in the order of the list.
            Map<Long, Long> nodes = new LinkedHashMap<>();
            links.getOrDefault(node, List.of()).forEach(id -> nodes.put(id, id));
            return nodes;
        }

        @Override
        protected Map<Long, Long> getSourceNodes(Long node) {
            // Scans every entry and collects each source whose target list holds node.
            Map<Long, Long> nodes = new LinkedHashMap<>();
            links.forEach((source, targets) -> {
                if (targets.contains(node)) {
                    nodes.put(source, source);
                }
            });
            return nodes;
        }

        @Override
        protected BillRelation createBillRelation(Long row, Map<String, String> entityMap) {
            // Every row is a bd_bill bill whose business key is its id as a string.
            return createBillRelation("bd_bill", String.valueOf(row), entityMap);
        }

        @Override
        protected StackedBillRelation createStackedBillRelation(Long row, List<String> ids, Map<String, String> entityMap) {
            return createStackedBillRelation("bd_bill", ids, entityMap);
        }

        @Override
        protected Long getBillIdFromRow(Long row) {
            return row;
        }

        @Override
        protected String getEntityNumberFromRow(Long row) {
            return "bd_bill";
        }
    }

    /**
     * The first direct target with this business key, or null when none matches.
     */
    private static BillRelation target(BillRelation relation, String businessKey) {
        return relation.getTargets().stream().filter(t -> t.getBusinessKey().equals(businessKey)).findFirst().orElse(null);
    }

    @Test
    void billRelationGraphStacksByBillTypeAndAddsCirculatedBills() {
        // Stack size 3 with stacking by bill type: bills 2 to 4 share type 51 and end in one
        // stacked node, while 5 and 6 of type 52 stay separate.
        insert("wf_confcenter", "key", "workflow.billrelationgraph.stacksize", "value", "3");
        insert("wf_confcenter", "key", "workflow.billrelationgraph.stacktype", "value", "billtype");
        insert("bos_billtype", "id", 51L, "name", "Type one", "layout", "layout1");
        insert("bos_billtype", "id", 52L, "name", "Type two", "layout", "layout2");
        // Bills 1 to 4 are type 51 and 5 to 7 type 52; bill 7 has no link.
        for (long id = 1; id <= 7; id++) {
            insert("bd_bill", "id", id, "billno", "B-" + id, "billtype", id <= 4 ? 51L : 52L);
        }
        // the process started on bill 1 gives its start activity
        insert("wf_hiprocinst", "id", 300L, "businesskey", "1");
        Object startId = insert("wf_hiactinst", "processinstanceid", 300L, "activitytype", "StartSignalEvent",
                "entitynumber", "bd_bill").getPkValue();
        // 0 links to 1, and 1 links to 2 through 6, so bill 1 has one source and five targets.
        Map<Long, List<Long>> links = Map.of(0L, List.of(1L), 1L, List.of(2L, 3L, 4L, 5L, 6L));

        // With false the circulation rows are left out; the later call passes true.
        List<BillRelation> roots = new LinkProvider("1", links).getBillRelations(false);
        assertEquals("0", roots.get(0).getBusinessKey());
        BillRelation current = roots.get(0).getTargets().get(0);
        // The current bill's node carries the start activity instance of the process started on
        // it.
        assertEquals(startId, current.getActivityInstId());
        // Five targets fold into three nodes: the stack, bill 5 and bill 6.
        assertEquals(3, current.getTargets().size());
        StackedBillRelation stacked = (StackedBillRelation) target(current, "2");
        assertEquals(List.of("2", "3", "4"), stacked.getStackedBusKeys());
        assertEquals("Type one", stacked.getEntityName());
        assertEquals("layout1", stacked.getLayoutFormId());
        assertEquals("B-5", target(current, "5").getBillNo());
        assertFalse(target(current, "6") instanceof StackedBillRelation);

        // with other relations the bill the flow passed on from the current one joins the graph
        insert("wf_circulaterelation", "entitynumber", "bd_bill", "businesskey", "1", "actinstid", 71L);
        insert("wf_circulaterelation", "entitynumber", "bd_bill", "businesskey", "9", "actinstid", 79L,
                "sourceentitynumber", "bd_bill", "sourcebusinesskey", "1");
        insert("wf_circulaterelation", "entitynumber", "bd_bill", "businesskey", "0",
                "sourceentitynumber", "bd_bill", "sourcebusinesskey", "100");
        roots = new LinkProvider("1", links).getBillRelations(true);
        // Bill 100 becomes the only root because it leads to bill 0.
        assertEquals(List.of("100"), roots.stream().map(BillRelation::getBusinessKey).collect(Collectors.toList()));
        // Follows the path 100, then 0, then the current bill 1.
        current = roots.get(0).getTargets().get(0).getTargets().get(0);
        // The current bill's activity now comes from its circulation row.
        assertEquals(Long.valueOf(71L), current.getActivityInstId());
        assertEquals(Long.valueOf(79L), target(current, "9").getActivityInstId());

        // sources that lead back to the bill are walked once
        roots = new LinkProvider("1", Map.of(1L, List.of(2L), 2L, List.of(1L))).getBillRelations(false);
        // Bills 1 and 2 link to each other; the walk stops at the cycle and leaves bill 1 as the
        // single root.
        assertEquals(List.of("1"), roots.stream().map(BillRelation::getBusinessKey).collect(Collectors.toList()));
    }

    /** A position query the host registers. */
    public static class Positions implements WorkflowPositionQuery {
    }

    @Test
    void positionQueryProviderIsTheRegisteredExtension() throws Exception {
        // With no provider registered the lookup throws, and the message mentions default.
        KDBizException none = assertThrows(KDBizException.class, WorkflowUserRelQueryHelper::getPositionQueryProvider);
        assertTrue(none.getMessage().contains("default"));
        // A temporary directory holding a service file, in the META-INF/services layout, that
        // names Positions as the WorkflowPositionQuery implementation.
        Path dir = Files.createTempDirectory("ext");
        Path services = Files.createDirectories(dir.resolve("META-INF/services"));
        Files.writeString(services.resolve(WorkflowPositionQuery.class.getName()), Positions.class.getName());
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // A loader that adds the directory on top of the current one, set as the thread's context
        // loader so the lookup can find the file.
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] {dir.toUri().toURL()}, loader));
        try {
            assertInstanceOf(Positions.class, WorkflowUserRelQueryHelper.getPositionQueryProvider());
        } finally {
            // Restores the original loader so later tests do not see the extension.
            Thread.currentThread().setContextClassLoader(loader);
        }
    }

    @Test
    void originalBillCalculatorChecksTheNodesBill() {
        insert("bos_entitymeta", "id", "meta1", "number", "bd_bill");
        // auto (entity given by meta id meta1, which maps to bd_bill) leads to submit on bd_bill,
        // then to other on bd_other; gw1 is reached from auto and other, gw2 from other.
        String model = "{'mainProcess': {'flowElements': ["
                + "{'type': 'UserTask', 'id': 'submit', 'entityNumber': 'bd_bill'},"
                + "{'type': 'UserTask', 'id': 'other', 'entityNumber': 'bd_other'},"
                + "{'type': 'AutoTask', 'id': 'auto', 'entityId': 'meta1'},"
                + "{'type': 'ExclusiveGateway', 'id': 'gw1'}, {'type': 'ExclusiveGateway', 'id': 'gw2'},"
                + "{'type': 'SequenceFlow', 'id': 'toSubmit', 'sourceRef': 'auto', 'targetRef': 'submit'},"
                + "{'type': 'SequenceFlow', 'id': 'toOther', 'sourceRef': 'submit', 'targetRef': 'other'},"
                + "{'type': 'SequenceFlow', 'id': 'otherToGw1', 'sourceRef': 'other', 'targetRef': 'gw1'},"
                + "{'type': 'SequenceFlow', 'id': 'autoToGw1', 'sourceRef': 'auto', 'targetRef': 'gw1'},"
                + "{'type': 'SequenceFlow', 'id': 'otherToGw2', 'sourceRef': 'other', 'targetRef': 'gw2'}]}}";
        // Single quotes become double quotes to give valid JSON.
        Object resourceId = insert("wf_resource", "data", model.replace('\'', '"')).getPkValue();
        Object definitionId = insert("wf_processdefinition", "resourceid", resourceId).getPkValue();
        ExecutionEntityImpl execution = new ExecutionEntityImpl(insert("wf_execution", "processdefinitionid", definitionId,
                "businesskey", "1001", "entitynumber", "bd_bill", "activityid", "submit"));
        BpmnModel bpmn = ProcessDefinitionUtil.getBpmnModel((Long) definitionId, null);
        OriginalBillCalculator calculator = new OriginalBillCalculator();
        // A flow into a bd_bill node, or from auto into a gateway, needs no conversion.
        for (String flow : List.of("toSubmit", "autoToGw1")) {
            BillCalculatorResult result = calculator.convert(execution,
                    calculator.createBillContext(execution, (SequenceFlow) bpmn.getFlowElement(flow), null));
            assertTrue(result.isScuess());
            assertEquals("noConversion", result.getConversionType());
        }
        // Flows that reach bd_other, or leave it for gw2, fail with entityNotMatch, and the
        // message names the target element.
        for (String flow : List.of("toOther", "otherToGw2")) {
            BillCalculatorCtx ctx = calculator.createBillContext(execution, (SequenceFlow) bpmn.getFlowElement(flow), null);
            WFEngineException e = assertThrows(WFEngineException.class, () -> calculator.convert(execution, ctx));
            assertEquals("bos.wf.entityNotMatch", e.getErrorCode().getCode());
            assertTrue(e.getMessage().contains(ctx.getTargetFlowElement().getId()), e.getMessage());
        }
    }

    private static LocaleString names(String zh, String en) {
        LocaleString name = new LocaleString();
        name.put("zh_CN", zh);
        name.put("en_US", en);
        return name;
    }

    @Test
    void userNamesGetTheirNumberWhenRepeated() {
        insert("wf_confcenter", "key", "workflow.username.repeatformat", "value", "true");
        // This name is marked as repeated for zh_CN, so its users get their number appended; the
        // other name is not.
        insert("wf_secuserrepeat", "truename", "张三", "localeid", "zh_CN");
        insert("bos_user", "id", 201L, "number", "u201", "name", names("张三", "Zhang San"));
        insert("bos_user", "id", 202L, "number", "u202", "name", names("张三", "Zhang San"));
        insert("bos_user", "id", 203L, "number", "u203", "name", names("李四", "Li Si"));
        Map<Long, ILocaleString> names = WorkflowUserRelQueryHelper.getUsernames(List.of(201L, 203L));
        // The appended number shows in en_US too.
        assertEquals("Zhang San(u201)", names.get(201L).get("en_US"));
        assertEquals("李四", names.get(203L).getLocaleValue());
        // names are kept in the cache
        DB.update(DBRoute.workflow, "UPDATE t_sec_user SET fname = NULL", new Object[0]);
        assertEquals("张三(u201),李四", WfUtils.getUsersName(List.of(201L, 203L)));
        assertEquals("Zhang San(u201),Li Si", WfUtils.getILocaleUsersName(List.of(201L, 203L)).get("en_US"));
        // User 202 is stored again with its name before being looked up.
        insert("bos_user", "id", 202L, "number", "u202", "name", names("张三", "Zhang San"));
        assertEquals("张三(u202)", WfUtils.findUserName(202L).getLocaleValue());
        // The simplified Chinese form leaves the number out.
        assertEquals("张三", WfUtils.findUserNameForSimplifiedCHINESE(202L));
        // Id -1 resolves to the auto approver's name.
        assertEquals(WfUtils.getAutoApproverName(), WfUtils.findUserName(-1L));
        assertEquals("自动审核", WfUtils.findUserNameForSimplifiedCHINESE(-1L));
        // Reports per name whether it is marked as repeated.
        assertEquals(Map.of("张三", true, "李四", false), WfUtils.batchIsUserNameRepeat(List.of("张三", "李四")));
        assertEquals("李四", WfUtils.getUserNameForFinal(203L, "李四", "u203"));
        // The number is appended only for a repeated name.
        assertEquals("张三(u201)", WfUtils.getUserNameForFinal(201L, "张三", "u201"));
        assertEquals(Map.of(201L, "张三(u201)"),
                WfUtils.batchGetUserNameForFinal(List.of(Map.of("userId", 201L, "userName", "张三", "userNumber", "u201"))));
    }

    /**
     * Ids of bos_user rows that match all filters, ordered by id.
     */
    private static List<Long> users(List<QFilter> filters) {
        return QueryServiceHelper.query("bos_user", "id", filters.toArray(new QFilter[0]), "id").stream()
                .map(user -> user.getLong("id")).collect(Collectors.toList());
    }

    @Test
    void userFiltersFollowTheCurrentUsersType() {
        // Type 61 is in category 1 and linked to user 101; the current user and 102 belong to
        // partner 500; 103 has neither.
        insert("bos_usertype", "id", 61L, "category", "1");
        insert("bos_user", "id", USER_ID, "usertype", 300);
        for (long id = 101; id <= 103; id++) {
            insert("bos_user", "id", id);
        }
        DB.update(DBRoute.workflow, "INSERT INTO t_sec_user_usertypes VALUES (1, 101, 61)", new Object[0]);
        insert("bos_bizpartneruser", "bizpartner", 500L, "user", USER_ID);
        insert("bos_bizpartneruser", "bizpartner", 500L, "user", 102L);

        ListShowParameter parameter = new ListShowParameter();
        assertTrue(UserShowFormUtil.setUserFormShowParameter(parameter, null, new FormView(parameter)));
        assertEquals("all", parameter.getCustomParams().get("externalUserType"));
        // With user type 300 every kind of user is offered, and the filter keeps the current user,
        // 101 and 102 but not 103.
        assertEquals(List.of(USER_ID, 101L, 102L), users(parameter.getListFilterParameter().getQFilters()));

        // Type 200 shows external users only: those of the current user's partner.
        DB.update(DBRoute.workflow, "UPDATE t_sec_user SET fusertype = 200", new Object[0]);
        Map<String, Object> params = new LinkedHashMap<>();
        List<QFilter> filters = new ArrayList<>();
        assertTrue(UserShowFormUtil.setUserCustomParams(params, filters, null));
        assertEquals(Map.of("isOnlyShowExternalUser", true), params);
        assertEquals(List.of(USER_ID, 102L), users(filters));

        // Type 100 keeps only users whose type is in category 1.
        DB.update(DBRoute.workflow, "UPDATE t_sec_user SET fusertype = 100", new Object[0]);
        assertEquals(List.of(101L), users(List.of(UserShowFormUtil.getUserFilterByCurUserType())));
        ListShowParameter products = new ListShowParameter();
        assertTrue(UserShowFormUtil.setUserFormShowParameter(products, null, new FormView(products)));
        assertEquals(List.of(101L), users(products.getListFilterParameter().getQFilters()));

        // Without the current user's row the parameter is refused and one tip is shown.
        DB.update(DBRoute.workflow, "DELETE FROM t_sec_user WHERE fid = ?", new Object[] {USER_ID});
        FormView view = new FormView(parameter);
        assertFalse(UserShowFormUtil.setUserFormShowParameter(parameter, null, view));
        assertEquals(1, view.getTips().size());
    }

    @Test
    void secureUrlsAndScene() {
        // Query parameters other than path are dropped, and expiry, use count and form id are
        // appended.
        assertEquals("http://h/i.html?path=/p&expireTime=1800&allowUseTimes=50&formId=wf_task",
                SecureGuestUrlUtil.getSecureUrl("http://h/i.html?a=1&path=/p", "wf_task"));
        RequestContext.get().setGlobalSessionId("s1");
        // With a session id the URL keeps its query and gets a kdsession value appended.
        assertTrue(SecureGuestUrlUtil.getSecureUrl("http://h/i.html?a=1", "wf_task").startsWith("http://h/i.html?a=1&kdsession="));
        // encryptURL appends the account id and, as the next check shows, does not add it a second
        // time.
        assertEquals("http://h/i.html?a=1&accountId=acct1", SecureGuestUrlUtil.encryptURL("http://h/i.html?a=1"));
        assertEquals(1, SecureGuestUrlUtil.encryptURL("http://h/i.html?accountId=acct1").split("accountId").length - 1);
        insert("bos_entitymeta", "id", "m1", "number", "wf_mobtask", "modeltype", "mobilebill");
        insert("bos_entitymeta", "id", "m2", "number", "wf_task", "modeltype", "bill");
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId("wf_mobtask");
        // The scene follows the model type of the form's entity meta: mobilebill gives mob, bill
        // gives pc.
        assertEquals("mob", SecureGuestUrlUtil.getScene(new FormView(parameter)));
        parameter.setFormId("wf_task");
        assertEquals("pc", SecureGuestUrlUtil.getScene(new FormView(parameter)));
    }
}
