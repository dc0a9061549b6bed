/*
 * Drives ModelController against the emptied test database: each test inserts the rows it needs
 * through WfTestBase.insert, then checks either the data of a successful result or the error code
 * of a failed one. ok and fails wrap those two checks, admin saves user 100 as an administrator,
 * and definition saves a process definition row with a chosen suspension state. The tests cover
 * the permission check, definition, scheme and node lookups, variables, category trees and the
 * multi-language resource calls, including the not-found and parameter errors each call returns.
 */
package kd.bos.workflow.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.workflow.WfTestBase;
import kd.bos.workflow.engine.dynprocess.freeflow.WFFlowElement;
import kd.bos.workflow.exception.ModelErrorCodeEnum;
import kd.bos.workflow.exception.TaskErrorCodeEnum;
import kd.bos.workflow.service.WorkflowService;
import kd.bos.workflow.service.impl.ServiceFactory;

class ModelControllerTest extends WfTestBase {

    /**
     * Most tests call this first so the controller's rights checks pass. The first test leaves it
     * out to get PERMISSION_DENIED, and the category tree test succeeds without it.
     */
    private static void admin() {
        insert("bos_user", "id", USER_ID, "isadmin", true);
    }

    private static long definition(String key, int version, String entityNumber, int state) {
        // The name is the key plus the version, such as "p1 v1". The tests pass 1 for definitions
        // the enabled query returns and 2 for the state that disableProcess writes.
        return (Long) insert("wf_processdefinition", "key", key, "name", key + " v" + version, "version", version,
                "entitynumber", entityNumber, "type", "AuditFlow", "suspensionstate", state).getPkValue();
    }

    private static <T> T ok(CustomApiResult<T> result) {
        // A failure prints the error code and message of the result.
        assertTrue(result.isSuccess(), () -> result.getErrorCode() + " " + result.getMessage());
        return result.getData();
    }

    private static void fails(CustomApiResult<?> result, Enum<?> code) {
        assertFalse(result.isSuccess());
        // The expected code comes from whichever of the two enums is passed; an enum of another
        // type fails the cast.
        assertEquals(code instanceof ModelErrorCodeEnum ? ((ModelErrorCodeEnum) code).getCode()
                : ((TaskErrorCodeEnum) code).getCode(), result.getErrorCode());
    }

    @Test
    void enabledDefinitionsOfAnEntityNeedTheQueryRight() {
        // Only p1 v1 qualifies: v2 is suspended and p2 belongs to another entity.
        long v1 = definition("p1", 1, "bill", 1);
        definition("p1", 2, "bill", 2);
        definition("p2", 1, "other", 1);
        ModelController api = new ModelController();
        fails(api.getEnabledProcDefByEntityNumber("bill"), TaskErrorCodeEnum.PERMISSION_DENIED);
        // This row gives user 100 the query item on wf_processdefinition under api_v2. After it,
        // the call returns that one row with its key under number.
        insert("perm_userperm", "userid", USER_ID, "appid", "api_v2", "entitynumber", "wf_processdefinition", "permitem", "query");
        List<Map<String, Object>> defs = ok(api.getEnabledProcDefByEntityNumber("bill"));
        assertEquals(1, defs.size());
        assertEquals(v1, defs.get(0).get("id"));
        assertEquals("p1", defs.get(0).get("number"));
        assertEquals("p1 v1", defs.get(0).get("name"));
        assertEquals("bill", defs.get(0).get("entitynumber"));
        // A blank entity number fails the parameter check even with the right.
        fails(api.getEnabledProcDefByEntityNumber(" "), ModelErrorCodeEnum.PARAMS_CHECK_ERROR);
        // the query right gives neither enable nor disable nor the instance query
        fails(api.disableProcess(v1), TaskErrorCodeEnum.PERMISSION_DENIED);
        fails(api.enableProcess(v1), TaskErrorCodeEnum.PERMISSION_DENIED);
        fails(api.getVariablesByProcInstId(1L, "a"), TaskErrorCodeEnum.PERMISSION_DENIED);
    }

    @Test
    void definitionByIdOrByNumberAndVersion() {
        admin();
        long v1 = definition("p1", 1, "bill", 1);
        long v2 = definition("p1", 2, "bill", 2);
        ModelController api = new ModelController();
        assertEquals(2, ok(api.getProcDefById(v2)).get("version"));
        // An empty version picks the newest, v2, while "1" picks v1.
        assertEquals(v2, ok(api.getProcDefByNumberAndVerson("p1", "")).get("id"));
        assertEquals(v1, ok(api.getProcDefByNumberAndVerson("p1", "1")).get("id"));
        // A null id fails the parameter check; an unknown id and a missing version 3 fail with
        // their lookup codes.
        fails(api.getProcDefById(null), ModelErrorCodeEnum.PARAMS_CHECK_ERROR);
        fails(api.getProcDefById(v2 + 100), ModelErrorCodeEnum.GETPROCDEFINFOBYID_FAIL);
        fails(api.getProcDefByNumberAndVerson("p1", "3"), ModelErrorCodeEnum.GETPROCDEFINFOBYNUMBERANDVERSON_FAIL);
    }

    @Test
    void enableIsRefusedByTheLicenceAndDisableSuspends() {
        admin();
        long suspended = definition("p1", 1, "bill", 2);
        long active = definition("p2", 1, "bill", 1);
        ModelController api = new ModelController();
        // Enabling the suspended p1 may fail with either enable code, and the count shows its row
        // keeps state 2.
        String code = api.enableProcess(suspended).getErrorCode();
        assertTrue(Arrays.asList(ModelErrorCodeEnum.ENABLEPROCESS_FAIL.getCode(),
                ModelErrorCodeEnum.ENABLEPROCESS_FAIL_WITHERROR.getCode()).contains(code), code);
        assertEquals(1, count("SELECT fid FROM t_wf_processdefinition WHERE fid = ? AND fsuspensionstate = 2", suspended));
        // Disabling the active p2 sets its stored state to 2; an unknown id then fails with either
        // disable code.
        ok(api.disableProcess(active));
        assertEquals(1, count("SELECT fid FROM t_wf_processdefinition WHERE fid = ? AND fsuspensionstate = 2", active));
        String failed = api.disableProcess(active + 100).getErrorCode();
        assertTrue(Arrays.asList(ModelErrorCodeEnum.DISABLEPROCESS_FAIL.getCode(),
                ModelErrorCodeEnum.DISABLEPROCESS_FAIL_WITHERROR.getCode()).contains(failed), failed);
    }

    @Test
    void dynamicConfigurationSchemes() {
        admin();
        long def = definition("p1", 1, "bill", 1);
        // The scheme links to def through procdefid, which byId returns as stored.
        long scheme = (Long) insert("wf_dynconfscheme", "number", "s1", "name", "Scheme 1", "procdefid", def,
                "entitynumber", "bill", "isdefault", true).getPkValue();
        ModelController api = new ModelController();
        Map<String, Object> byId = ok(api.getProcSchemeBySchemeId(scheme));
        assertEquals("s1", byId.get("number"));
        assertEquals(def, byId.get("procdefid"));
        assertEquals(scheme, ok(api.getProcSchemeBySchemeNumber("s1")).get("id"));
        assertEquals(1, ok(api.getProcSchemesByProcDefId(def)).size());
        fails(api.getProcSchemeBySchemeId(scheme + 1), ModelErrorCodeEnum.GETPROCDEFINFOBYSCHEMEID_FAIL);
        fails(api.getProcSchemeBySchemeNumber("none"), ModelErrorCodeEnum.GETPROCDEFBYSCHEMENUMBER_FAIL);
        // def + 1 has no definition row, so listing its schemes fails rather than returning an
        // empty list.
        fails(api.getProcSchemesByProcDefId(def + 1), ModelErrorCodeEnum.GETDYNCONFSCHEMESBYPROCDEFID_FAIL);
    }

    @Test
    void nodesOfTheStoredModel() {
        admin();
        // The stored model is JSON in wf_resource data, linked to the definition through
        // resourceid. It holds a start event, an audit task and one flow from start to audit.
        long res = (Long) insert("wf_resource", "data", "{\"mainProcess\":{\"flowElements\":["
                + "{\"type\":\"StartEvent\",\"id\":\"start\",\"name\":{\"zh_CN\":\"开始\"}},{\"type\":\"AuditTask\",\"id\":\"audit\"},"
                + "{\"type\":\"SequenceFlow\",\"id\":\"f1\",\"sourceRef\":\"start\",\"targetRef\":\"audit\"}]}}").getPkValue();
        long def = (Long) insert("wf_processdefinition", "key", "p1", "version", 1, "resourceid", res).getPkValue();
        insert("wf_dynconfscheme", "number", "s1", "procdefid", def);
        long scheme = (Long) insert("wf_dynconfscheme", "number", "s2", "procdefid", def).getPkValue();
        ModelController api = new ModelController();
        // The flow is not a node, so two nodes come back, in model order.
        List<WFFlowElement> nodes = ok(api.getProcElementsByProcDefId(def));
        assertEquals(Arrays.asList("start", "audit"), nodes.stream().map(WFFlowElement::getId).collect(Collectors.toList()));
        // The start name is read from its zh_CN entry, the language of the request context.
        assertEquals("开始", nodes.get(0).getName());
        assertEquals("AuditTask", nodes.get(1).getType());
        assertTrue(nodes.get(0).getNextNodes().isEmpty());
        // s2 and s1 both point at def, so each yields the same two nodes.
        assertEquals(2, ok(api.getProcElementsBySchemeId(scheme)).size());
        assertEquals(2, ok(api.getProcElementsBySchemeNumber("s1")).size());
        // the service gives each node the nodes its outgoing flows reach; the controller clears them
        WFFlowElement start = ServiceFactory.getService(WorkflowService.class).getProcElementsByProcDefId(def).get(0);
        assertEquals("audit", start.getNextNodes().get(0).getId());
        // An unknown definition id, an unknown scheme id and an unknown scheme number each fail
        // with their own code.
        fails(api.getProcElementsByProcDefId(def + 9), ModelErrorCodeEnum.GETPROCELEMENTSBYPROCDEFID_FAIL);
        fails(api.getProcElementsBySchemeId(scheme + 9), ModelErrorCodeEnum.GETPROCELEMENTSBYSCHEMEID_FAIL);
        fails(api.getProcElementsBySchemeNumber("none"), ModelErrorCodeEnum.GETPROCELEMENTSBYSCHEMENUMBER_FAIL);
    }

    @Test
    void variablesOfRunningAndEndedInstances() {
        admin();
        // The first instance has no end time and reads wf_variable; the second has one and reads
        // wf_hivariable.
        long running = (Long) insert("wf_hiprocinst", "businesskey", "b1").getPkValue();
        long ended = (Long) insert("wf_hiprocinst", "businesskey", "b2", "endtime", new java.util.Date()).getPkValue();
        insert("wf_variable", "processinstanceid", running, "name", "a", "value", "\"x\"");
        insert("wf_variable", "processinstanceid", running, "name", "c", "value", "3");
        insert("wf_hivariable", "processinstanceid", ended, "name", "a", "value", "{\"k\":1}");
        ModelController api = new ModelController();
        // Asking for a and b gives only a, since b has no row and c was not asked for; "\"x\"" is
        // read as the string x.
        Map<String, Object> vars = ok(api.getVariablesByProcInstId(running, "a, b"));
        assertEquals(Collections.singletonMap("a", "x"), vars);
        // The historic value {"k":1} comes back as a map holding k = 1.
        assertEquals(1, ((Map<?, ?>) ok(api.getVariablesByProcInstId(ended, "a")).get("a")).get("k"));
        // Empty keys fail the parameter check, and an instance id with no row fails the lookup.
        fails(api.getVariablesByProcInstId(running, ""), ModelErrorCodeEnum.PARAMS_CHECK_ERROR);
        fails(api.getVariablesByProcInstId(ended + 1, "a"), ModelErrorCodeEnum.GETVARIABLESBYPROCINSTID_FAIL);
    }

    @Test
    @SuppressWarnings("unchecked")
    void categoryTrees() {
        // No admin row is inserted here, yet both tree calls succeed.
        long root = (Long) insert("wf_processcategory", "number", "c1", "name", "Root").getPkValue();
        insert("wf_processcategory", "number", "c2", "name", "Child", "parentid", root);
        long tplRoot = (Long) insert("wf_proctemplatecategory", "number", "t1", "name", "Templates").getPkValue();
        insert("wf_proctemplatecategory", "number", "t2", "name", "Sub", "parent_id", tplRoot);
        ModelController api = new ModelController();
        // c2 names c1 as its parent, so the tree has one root holding one child; the template tree
        // is built the same way from parent_id.
        List<Map<String, Object>> tree = (List<Map<String, Object>>) ok(api.getProcessCategoryData());
        assertEquals(1, tree.size());
        assertEquals("Root", tree.get(0).get("name"));
        List<Map<String, Object>> children = (List<Map<String, Object>>) tree.get(0).get("children");
        assertEquals("c2", children.get(0).get("number"));
        tree = (List<Map<String, Object>>) ok(api.getProcessTemplateCategoryData());
        assertEquals(tplRoot, tree.get(0).get("id"));
        assertEquals(1, ((List<?>) tree.get(0).get("children")).size());
    }

    @Test
    @SuppressWarnings("unchecked")
    void multiLanguageResourceIds() {
        // m1 is in app1 under root with resource 11, m2 is in app2 under the child with resource
        // 12, and template tpl1 has resource 21.
        insert("bos_devportal_bizapp", "id", "app1", "number", "app1");
        long root = (Long) insert("wf_processcategory", "number", "c1").getPkValue();
        long child = (Long) insert("wf_processcategory", "number", "c2", "parentid", root).getPkValue();
        insert("wf_model", "key", "m1", "name", "Model 1", "type", "AuditFlow", "appid", "app1", "categoryid", root, "resourceid", 11L);
        insert("wf_model", "key", "m2", "type", "BizFlow", "appid", "app2", "categoryid", child, "resourceid", 12L);
        long tplCategory = (Long) insert("wf_proctemplatecategory", "number", "t1").getPkValue();
        insert("wf_proctemplate", "number", "tpl1", "processtype", "AuditFlow", "category_id", tplCategory, "resourceid", 21L);
        ModelController api = new ModelController();
        // By application only m1 matches, with its key returned as number.
        List<Map<String, Object>> models = (List<Map<String, Object>>) ok(api.getWorkflowModelMultiLanguageIdsByAppId("app1"));
        assertEquals(1, models.size());
        assertEquals(11L, models.get(0).get("resourceid"));
        assertEquals("m1", models.get(0).get("number"));
        assertEquals("Model 1", models.get(0).get("name"));
        // The recursive lookup from root finds both models through the child, while the direct one
        // finds only m1.
        assertEquals(2, ok(api.getWorkflowResourceIdsByCategoryId(root)).size());
        assertEquals("m1", ok(api.getWorkflowModelResourceIdsByCategoryId(root)).get(0).get("number"));
        List<Map<String, Object>> tpls = (List<Map<String, Object>>) ok(api.getWorkflowTemplateMultiLanguageIdsByCategoryId(tplCategory));
        assertEquals(21L, tpls.get(0).get("resourceid"));
        // The template's processtype comes back under type.
        assertEquals("AuditFlow", tpls.get(0).get("type"));
        // An unknown application, a null category id and unknown category ids fail with the codes
        // shown.
        fails(api.getWorkflowModelMultiLanguageIdsByAppId("none"), ModelErrorCodeEnum.GETWORKFLOWMODELMULTILANGUAGEIDSERROR);
        fails(api.getWorkflowResourceIdsByCategoryId(null), ModelErrorCodeEnum.PARAMS_CHECK_ERROR);
        fails(api.getWorkflowResourceIdsByCategoryId(child + 9), ModelErrorCodeEnum.GETWORKFLOWRESOURCEIDSBYCATEGORYIDERROR);
        fails(api.getWorkflowTemplateMultiLanguageIdsByCategoryId(tplCategory + 9),
                ModelErrorCodeEnum.GETWORKFLOWTEMPLATEMULTILANGUAGEIDSERROR);
    }

    @Test
    @SuppressWarnings("unchecked")
    void multiLanguageWriteBackAndPackage() {
        // The resource starts with one zh_CN text and is linked to model m1, which lets
        // textResource accept its id.
        long res = (Long) insert("wf_resource", "name", "m1", "data", "{\"zh_CN\":{\"n1\":\"审批\"}}").getPkValue();
        insert("wf_model", "key", "m1", "resourceid", res);
        ModelController api = new ModelController();
        Map<String, Object> words = Map.of(String.valueOf(res), Map.of("en_US", Map.of("n1", "Approve")));
        // Writes an en_US text for n1 into the resource.
        ok(api.applyWorkflowMultiLanguageWords4ModelAndTpl(words));
        // Asking for en_US alone returns just the written text; an empty list returns every
        // language, including the original zh_CN text.
        Map<String, Object> pkg = ok(api.makeWorkflowMultiLanguagePackage4ModelAndTpl(Map.of(String.valueOf(res), List.of("en_US"))));
        assertEquals(Map.of("en_US", Map.of("n1", "Approve")), pkg.get(String.valueOf(res)));
        Map<String, Object> all = (Map<String, Object>) ok(api.makeWorkflowMultiLanguagePackage4ModelAndTpl(
                Map.of(String.valueOf(res), List.of()))).get(String.valueOf(res));
        assertEquals("审批", ((Map<String, Object>) all.get("zh_CN")).get("n1"));
        // An empty map fails the parameter check. res + 1, which is no resource of a model or
        // template, fails both calls with their own codes.
        fails(api.applyWorkflowMultiLanguageWords4ModelAndTpl(Collections.emptyMap()), ModelErrorCodeEnum.PARAMS_CHECK_ERROR);
        fails(api.applyWorkflowMultiLanguageWords4ModelAndTpl(Map.of(String.valueOf(res + 1), Map.of())),
                ModelErrorCodeEnum.APPLYWORKFLOWMULTILANGUAGEWORDS4MODELANDTPLERROR);
        fails(api.makeWorkflowMultiLanguagePackage4ModelAndTpl(Map.of(String.valueOf(res + 1), List.of())),
                ModelErrorCodeEnum.MAKEWORKFLOWMULTILANGUAGEPACKAGE4MODELANDTPLERROR);
    }
}
