/*
 * Answers workflow API calls from one lazily built ProcessEngineConfigurationImpl and the platform
 * query service. Engine services and the activate and suspend commands go through that
 * configuration. Reads of definitions, schemes, models, templates, categories and variables go
 * through QueryServiceHelper and come back as ordered maps built by maps and toMap. Lookups that
 * must match a row call one, which throws the KDBizException made by notFound; several methods
 * call it only to prove a parent row exists before listing its children. The text write-back
 * merges JSON into resources inside one engine command, while the package reads the same JSON
 * outside a command and filters it by language.
 */
package kd.bos.workflow.service.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.workflow.bpmn.model.BpmnModel;
import kd.bos.workflow.bpmn.model.FlowElement;
import kd.bos.workflow.bpmn.model.FlowNode;
import kd.bos.workflow.bpmn.model.SequenceFlow;
import kd.bos.workflow.engine.HistoryService;
import kd.bos.workflow.engine.ManagementService;
import kd.bos.workflow.engine.RepositoryService;
import kd.bos.workflow.engine.TaskService;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.dynprocess.freeflow.WFFlowElement;
import kd.bos.workflow.engine.impl.cfg.ProcessEngineConfigurationImpl;
import kd.bos.workflow.engine.impl.cmd.ActivateProcessDefinitionCmd;
import kd.bos.workflow.engine.impl.cmd.SuspendProcessDefinitionCmd;
import kd.bos.workflow.engine.impl.persistence.entity.design.ResourceEntity;
import kd.bos.workflow.engine.impl.persistence.entity.design.ResourceEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.management.ManagementConstants;
import kd.bos.workflow.service.IWorkflowCoreService;
import kd.bos.workflow.service.WorkflowService;
import kd.bos.workflow.task.service.MessageLogService;
import kd.bos.workflow.task.service.impl.MessageLogServiceImpl;

/**
 * The workflow service: builds the engine configuration on first use and answers from the
 * database through it.
 * <p>
 * The multi-language texts of a model or template are kept in its resource (model.resourceid,
 * template.resourceid), wf_resource.data being one object of texts by id per language:
 * {"zh_CN": {"textId": "text", ...}, "en_US": {...}}. The write-back takes
 * {"resourceId": {"lang": {"textId": "text", ...}}} and merges it in; the package takes
 * {"resourceId": ["lang", ...]} (an empty list for all languages) and gives {"resourceId": {"lang": {...}}}.
 */
public class WorkflowServiceImpl implements WorkflowService, IWorkflowCoreService {

    private static final String PROCDEF = "wf_processdefinition";

    private static final String SCHEME = "wf_dynconfscheme";

    private static final String MODEL = "wf_model";

    private static final String TEMPLATE = "wf_proctemplate";

    private static final String CATEGORY = "wf_processcategory";

    private static final String TEMPLATE_CATEGORY = "wf_proctemplatecategory";

    /**
     * Entries are read by toMap: a plain name is both the map key and the row property, and
     * "key=property" renames, so the definition's key property comes back under "number".
     */
    private static final String[] PROCDEF_KEYS = {"id", "number=key", "name", "version", "entitynumber", "type", "suspensionstate"};

    private static final String[] SCHEME_KEYS = {"id", "number", "name", "procdefid", "entitynumber", "isdefault"};

    /**
     * resourceid is listed first, so it leads each returned map, because toMap fills a
     * LinkedHashMap in this order.
     */
    private static final String[] MODEL_KEYS = {"resourceid", "id", "number=key", "name", "type"};

    /**
     * type=processtype returns the template's processtype under the same "type" key that the model
     * maps use.
     */
    private static final String[] TEMPLATE_KEYS = {"resourceid", "id", "number", "name", "type=processtype"};

    /**
     * volatile makes the double-checked locking in getProcessEngineConfiguration publish a fully
     * built configuration to threads that skip the lock.
     */
    private volatile ProcessEngineConfigurationImpl processEngineConfiguration;

    /**
     * Created with the service and returned by getService for any requested type it implements.
     */
    private final MessageLogService messageLogService = new MessageLogServiceImpl();

    /**
     * The outer null check keeps the lock off the path once the configuration exists. The inner
     * check, made under the lock on this service, makes racing first callers build only one
     * configuration.
     */
    public ProcessEngineConfigurationImpl getProcessEngineConfiguration() {
        if (processEngineConfiguration == null) {
            synchronized (this) {
                if (processEngineConfiguration == null) {
                    processEngineConfiguration = new ProcessEngineConfigurationImpl();
                }
            }
        }
        return processEngineConfiguration;
    }

    @Override
    public <T> T getService(Class<T> serviceClass) {
        // Checked first, so a type that both objects implement, such as Object, yields the message
        // log service, and so does MessageLogService.class. WorkflowService.class falls through to
        // this, and a type that neither implements makes Class.cast throw ClassCastException.
        if (serviceClass.isInstance(messageLogService)) {
            return serviceClass.cast(messageLogService);
        }
        return serviceClass.cast(this);
    }

    /**
     * Each engine service getter builds the configuration on its first call.
     */
    @Override
    public RepositoryService getRepositoryService() {
        return getProcessEngineConfiguration().getRepositoryService();
    }

    @Override
    public TaskService getTaskService() {
        return getProcessEngineConfiguration().getTaskService();
    }

    @Override
    public HistoryService getHistoryService() {
        return getProcessEngineConfiguration().getHistoryService();
    }

    @Override
    public ManagementService getManagementService() {
        return getProcessEngineConfiguration().getManagementService();
    }

    @Override
    public void enableProcess(Long procDefId) {
        // Activation is run by the engine's command executor rather than called directly;
        // disableProcess sends SuspendProcessDefinitionCmd the same way.
        getProcessEngineConfiguration().getCommandExecutor().execute(new ActivateProcessDefinitionCmd(procDefId, null, null));
    }

    @Override
    public void disableProcess(Long procDefId) {
        getProcessEngineConfiguration().getCommandExecutor().execute(new SuspendProcessDefinitionCmd(procDefId, null, null));
    }

    @Override
    public List<Map<String, Object>> getEnabledProcDefByEntityNumber(String entityNumber) {
        // Keeps rows of the entity whose suspension state is the active code, sorted by key and
        // then newest version first. Given p1 v1 active, p1 v2 suspended and p2 on another entity,
        // only p1 v1 comes back for "bill".
        return maps(PROCDEF, PROCDEF_KEYS, "key, version desc", new QFilter("entitynumber", "=", entityNumber),
                new QFilter("suspensionstate", "=", ManagementConstants.ACTIVE.getStateCode()));
    }

    @Override
    public Map<String, Object> getProcDefById(Long procDefId) {
        // With no order given, one returns the first row for the id, or throws when the id has no
        // row.
        return toMap(one(PROCDEF, null, new QFilter("id", "=", procDefId)), PROCDEF_KEYS);
    }

    @Override
    public Map<String, Object> getProcDefByNumberAndVerson(String processNumber, String version) {
        // The key alone matches every version, and ordering by version descending makes one return
        // the newest, so ("p1", "") gives version 2 when versions 1 and 2 exist.
        QFilter filter = new QFilter("key", "=", processNumber);
        if (WfUtils.isNotEmpty(version)) {
            // A given version is trimmed and parsed, so "1" picks version 1. A version with no row
            // throws not-found, and a non-numeric one throws NumberFormatException from
            // Integer.valueOf.
            filter.and(new QFilter("version", "=", Integer.valueOf(version.trim())));
        }
        return toMap(one(PROCDEF, "version desc", filter), PROCDEF_KEYS);
    }

    @Override
    public Map<String, Object> getProcSchemeBySchemeId(Long schemeId) {
        return toMap(one(SCHEME, null, new QFilter("id", "=", schemeId)), SCHEME_KEYS);
    }

    @Override
    public Map<String, Object> getProcSchemeBySchemeNumber(String schemeNumber) {
        return toMap(one(SCHEME, null, new QFilter("number", "=", schemeNumber)), SCHEME_KEYS);
    }

    @Override
    public List<Map<String, Object>> getProcSchemesByProcDefId(Long procDefId) {
        // The result is discarded: the call only makes an unknown definition id throw, while a
        // known definition without schemes gives an empty list.
        one(PROCDEF, null, new QFilter("id", "=", procDefId));
        return maps(SCHEME, SCHEME_KEYS, "number", new QFilter("procdefid", "=", procDefId));
    }

    @Override
    public List<WFFlowElement> getProcElementsByProcDefId(Long procDefId) {
        return flowNodes(procDefId);
    }

    @Override
    public List<WFFlowElement> getProcElementsBySchemeId(Long schemeId) {
        // one throws for an unknown scheme, so flowNodes is only reached with the procdefid of a
        // stored scheme.
        return flowNodes(one(SCHEME, null, new QFilter("id", "=", schemeId)).getLong("procdefid"));
    }

    @Override
    public List<WFFlowElement> getProcElementsBySchemeNumber(String schemeNumber) {
        return flowNodes(one(SCHEME, null, new QFilter("number", "=", schemeNumber)).getLong("procdefid"));
    }

    /** The flow nodes of the definition's stored model, each with the nodes its outgoing flows reach. */
    private List<WFFlowElement> flowNodes(Long procDefId) {
        // A null model is reported as not found under the definition id.
        BpmnModel model = getRepositoryService().getBpmnModel(procDefId, null);
        if (model == null) {
            throw notFound(PROCDEF, procDefId);
        }
        // Two passes over the elements. The first makes one entry per FlowNode, keyed by id in
        // element order, so the second can link to targets that appear later in the list.
        List<FlowElement> elements = model.getMainProcess().getFlowElements();
        Map<String, WFFlowElement> nodes = new LinkedHashMap<>();
        for (FlowElement element : elements) {
            if (element instanceof FlowNode) {
                nodes.put(element.getId(), new WFFlowElement(element.getId(), element.getName().getLocaleValue(), element.getType()));
            }
        }
        for (FlowElement element : elements) {
            if (element instanceof FlowNode) {
                for (SequenceFlow flow : ((FlowNode) element).getOutgoingFlows()) {
                    // Example: flow f1 from start to audit adds the audit entry to start's next
                    // nodes, while audit, with no outgoing flow, keeps an empty list.
                    nodes.get(element.getId()).getNextNodes().add(nodes.get(flow.getTargetRef()));
                }
            }
        }
        // Returned in element order, so the test's model gives [start, audit] and leaves out its
        // sequence flow.
        return new ArrayList<>(nodes.values());
    }

    /** Runtime variables while the instance runs, its historic ones once it has ended. */
    @Override
    public Map<String, Object> getVariablesByProcInstId(Long procInstId, String[] variableKeys) {
        // An unknown instance id throws here, before any variable query.
        DynamicObject instance = one("wf_hiprocinst", null, new QFilter("id", "=", procInstId));
        // No end time selects the live variable table; an ended instance is read from the historic
        // one.
        String entityNumber = instance.getDate("endtime") == null ? "wf_variable" : "wf_hivariable";
        Map<String, Object> variables = new LinkedHashMap<>();
        // Keys are trimmed, so " b" matches b. A requested name with no stored row is absent from
        // the map rather than mapped to null.
        for (DynamicObject variable : QueryServiceHelper.query(entityNumber, "name, value",
                new QFilter[] {new QFilter("processinstanceid", "=", procInstId),
                        new QFilter("name", "in", Arrays.stream(variableKeys).map(String::trim).toArray())})) {
            String value = variable.getString("value");
            // Stored values are JSON: "\"x\"" becomes the string x and "{\"k\":1}" becomes a map
            // with k = 1, while a null value stays null. A name read twice keeps its last value.
            variables.put(variable.getString("name"), value == null ? null : SerializationUtils.fromJsonString(value, Object.class));
        }
        return variables;
    }

    @Override
    public Object getProcessCategoryData() {
        // Process categories link to their parent through parentid, template categories through
        // parent_id.
        return tree(CATEGORY, "parentid");
    }

    @Override
    public Object getProcessTemplateCategoryData() {
        return tree(TEMPLATE_CATEGORY, "parent_id");
    }

    @Override
    public Object getWorkflowModelMultiLanguageIdsByAppId(String applicationId) {
        // The lookup's result is discarded: it only makes an unknown application id throw instead
        // of giving an empty list.
        one("bos_devportal_bizapp", null, new QFilter("id", "=", applicationId));
        // resourceid > 0 leaves out models without a positive resource id; the rest are sorted by
        // key.
        return maps(MODEL, MODEL_KEYS, "key", new QFilter("appid", "=", applicationId), new QFilter("resourceid", ">", 0L));
    }

    @Override
    public Object getWorkflowTemplateMultiLanguageIdsByCategoryId(Long categoryId) {
        // An unknown template category throws; otherwise its templates are listed by number.
        one(TEMPLATE_CATEGORY, null, new QFilter("id", "=", categoryId));
        return maps(TEMPLATE, TEMPLATE_KEYS, "number", new QFilter("category_id", "=", categoryId), new QFilter("resourceid", ">", 0L));
    }

    @Override
    public List<Map<String, Object>> getWorkflowResourceIdsByCategoryId(Long categoryId) {
        one(CATEGORY, null, new QFilter("id", "=", categoryId));
        // Breadth-first walk down the category tree. Each round adds the current level to the set,
        // then queries the rows whose parent is in that level and keeps only ids not yet seen, so
        // parent links that loop back end the walk instead of repeating it.
        Set<Long> categoryIds = new LinkedHashSet<>();
        // Example: a root with one child runs [root], then [child], then an empty level; the set
        // is {root, child}, and the models of both categories are returned.
        for (Collection<Long> level = Arrays.asList(categoryId); !level.isEmpty();) {
            categoryIds.addAll(level);
            List<Long> children = new ArrayList<>();
            for (DynamicObject child : QueryServiceHelper.query(CATEGORY, "id", new QFilter[] {new QFilter("parentid", "in", level)})) {
                if (!categoryIds.contains(child.getLong("id"))) {
                    children.add(child.getLong("id"));
                }
            }
            level = children;
        }
        // One query for models in any collected category, sorted by key.
        return maps(MODEL, MODEL_KEYS, "key", new QFilter("categoryid", "in", categoryIds), new QFilter("resourceid", ">", 0L));
    }

    @Override
    public List<Map<String, Object>> getWorkflowModelResourceIdsByCategoryId(Long categoryId) {
        one(CATEGORY, null, new QFilter("id", "=", categoryId));
        // Only the category itself is matched, not its descendants: for a root whose child holds a
        // second model, only the root's model comes back.
        return maps(MODEL, MODEL_KEYS, "key", new QFilter("categoryid", "=", categoryId), new QFilter("resourceid", ">", 0L));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void applyWorkflowMultiLanguageWords4ModelAndTpl(Map<String, Object> mutiLangDatas) {
        // All resources are written inside this one command. An id that fails textResource throws
        // from inside the command, and later ids are not reached.
        getProcessEngineConfiguration().getCommandExecutor().execute(commandContext -> {
            ResourceEntityManager manager = commandContext.getResourceEntityManager();
            for (Map.Entry<String, Object> entry : mutiLangDatas.entrySet()) {
                ResourceEntity resource = textResource(manager, entry.getKey());
                JSONObject texts = texts(resource);
                // Each value must be a map from language to a map of text ids; any other shape
                // fails the cast.
                for (Map.Entry<String, Object> langTexts : ((Map<String, Object>) entry.getValue()).entrySet()) {
                    JSONObject stored = texts.getJSONObject(langTexts.getKey());
                    // A language not yet stored gets a new object, so adding en_US to data that
                    // holds only zh_CN keeps both languages.
                    if (stored == null) {
                        stored = new JSONObject();
                        texts.put(langTexts.getKey(), stored);
                    }
                    // putAll replaces texts with the same id and keeps all other texts of that
                    // language.
                    stored.putAll((Map<String, Object>) langTexts.getValue());
                }
                // The merged JSON replaces the stored data and is saved through the entity
                // manager.
                resource.setData(texts.toJSONString());
                manager.update(resource);
            }
            return null;
        });
    }

    @Override
    public Map<String, Object> makeWorkflowMultiLanguagePackage4ModelAndTpl(Map<String, Object> mutiLangDatas) {
        // Read through the entity manager outside a command, since nothing is written.
        ResourceEntityManager manager = getProcessEngineConfiguration().getEntityManager(ResourceEntityManager.class);
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : mutiLangDatas.entrySet()) {
            JSONObject texts = texts(textResource(manager, entry.getKey()));
            Collection<?> langs = (Collection<?>) entry.getValue();
            // A null or empty list keeps every stored language; otherwise, stored languages not in
            // the list are dropped, and a requested language with no stored texts is simply
            // absent. Example: data with zh_CN and en_US and the list [en_US] gives only en_US.
            if (langs != null && !langs.isEmpty()) {
                texts.keySet().removeIf(lang -> !langs.contains(lang));
            }
            // Keyed by the same id string the caller sent.
            result.put(entry.getKey(), texts);
        }
        return result;
    }

    /** The text resource of a model or template; another id throws. */
    private static ResourceEntity textResource(ResourceEntityManager manager, String resourceId) {
        // A non-numeric id throws NumberFormatException here.
        Long id = Long.valueOf(resourceId);
        QFilter[] filters = {new QFilter("resourceid", "=", id)};
        ResourceEntity resource = manager.findById(id);
        // The resource must exist and be referenced by a model or a template through resourceid;
        // otherwise not-found is thrown with the id text.
        if (resource == null || !QueryServiceHelper.exists(MODEL, filters) && !QueryServiceHelper.exists(TEMPLATE, filters)) {
            throw notFound("wf_resource", resourceId);
        }
        return resource;
    }

    private static JSONObject texts(ResourceEntity resource) {
        // Empty data gives an empty object, so a resource with no texts yet can still be merged
        // into or packaged as {}.
        return WfUtils.isEmpty(resource.getData()) ? new JSONObject() : JSON.parseObject(resource.getData());
    }

    /** The entity's rows as trees of {id, number, name, children}; a row without a known parent is a root. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> tree(String entityNumber, String parentProperty) {
        // Rows come sorted by number, which sets the order of the roots and of each children list.
        DynamicObjectCollection rows = QueryServiceHelper.query(entityNumber, "id, number, name, " + parentProperty, null, "number");
        // Every node is made before any is linked, so a child can attach to a parent that sorts
        // after it.
        Map<Long, Map<String, Object>> nodes = new LinkedHashMap<>();
        for (DynamicObject row : rows) {
            Map<String, Object> node = toMap(row, "id", "number", "name");
            node.put("children", new ArrayList<Map<String, Object>>());
            nodes.put(row.getLong("id"), node);
        }
        List<Map<String, Object>> roots = new ArrayList<>();
        for (DynamicObject row : rows) {
            // A parent id that matches no row makes the row a root, as with the test's categories
            // that have no parent. c1 with child c2 gives [{c1, children: [c2]}].
            Map<String, Object> parent = nodes.get(row.getLong(parentProperty));
            (parent == null ? roots : (List<Map<String, Object>>) parent.get("children")).add(nodes.get(row.getLong("id")));
        }
        return roots;
    }

    /** The first row that matches, in the order given; none throws. */
    private static DynamicObject one(String entityNumber, String orderBy, QFilter filter) {
        DynamicObjectCollection rows = QueryServiceHelper.query(entityNumber, null, new QFilter[] {filter}, orderBy);
        if (rows.isEmpty()) {
            // The filter itself is the second message argument, so the text shows what was looked
            // for.
            throw notFound(entityNumber, filter);
        }
        // Only the first row counts; callers that can match several rows pass an order, such as
        // version desc.
        return rows.get(0);
    }

    /**
     * Only builds the exception; callers throw it. The message is loaded through ResManager and
     * filled with the entity number and the looked-up value.
     */
    private static KDBizException notFound(String entityNumber, Object what) {
        return new KDBizException(ResManager.loadKDString("%1$s 中没有 %2$s 的数据。", "WorkflowServiceImpl_1", "bos-wf-engine",
                entityNumber, what));
    }

    private static List<Map<String, Object>> maps(String entityNumber, String[] keys, String orderBy, QFilter... filters) {
        List<Map<String, Object>> maps = new ArrayList<>();
        // No matching rows gives an empty list, not an exception.
        for (DynamicObject row : QueryServiceHelper.query(entityNumber, null, filters, orderBy)) {
            maps.add(toMap(row, keys));
        }
        return maps;
    }

    /** The row as a map of each "key" or "key=property"; texts in the current language. */
    private static Map<String, Object> toMap(DynamicObject row, String... keys) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (String key : keys) {
            // The last part is the property read and the first is the map key: "number=key" reads
            // key into number, while "name" reads and writes name.
            String[] keyProperty = key.split("=");
            Object value = row.get(keyProperty[keyProperty.length - 1]);
            // Multi-language values are replaced by their text in the current language; other
            // values are stored as read.
            map.put(keyProperty[0], value instanceof ILocaleString ? ((ILocaleString) value).getLocaleValue() : value);
        }
        return map;
    }
}
