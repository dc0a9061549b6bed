package kd.bos.workflow.engine.impl.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.workflow.bpmn.model.AuditTask;
import kd.bos.workflow.bpmn.model.AutoTask;
import kd.bos.workflow.bpmn.model.BoundaryEvent;
import kd.bos.workflow.bpmn.model.BpmnModel;
import kd.bos.workflow.bpmn.model.CallActivity;
import kd.bos.workflow.bpmn.model.EventSupportTask;
import kd.bos.workflow.bpmn.model.FlowElement;
import kd.bos.workflow.bpmn.model.FlowNode;
import kd.bos.workflow.bpmn.model.Gateway;
import kd.bos.workflow.bpmn.model.SequenceFlow;
import kd.bos.workflow.bpmn.model.UserTask;
import kd.bos.workflow.engine.WfUtils;

/**
 * The model of a process definition. It is stored as JSON in the definition's resource
 * (wf_processdefinition.resourceid -&gt; wf_resource.data), the form JSON.toJSONString(model) writes:
 *
 * <pre>
 * {"mainProcess": {"flowElements": [
 *   {"type": "StartEvent", "id": "start", "name": {"zh_CN": "开始"}},
 *   {"type": "UserTask", "id": "submit", "name": {...}, "entityNumber": "er_bill",
 *    "participant": {"displaySetting": false}},
 *   {"type": "AuditTask", "id": "audit", "entityNumber": "er_bill",
 *    "decisionOptions": [{"number": "Consent", "name": {...}, "defaultDecision": true}]},
 *   {"type": "ExclusiveGateway", "id": "gw", "join": true, "inSet": "enterwhenallarrive"},
 *   {"type": "AutoTask", "id": "auto", "entityId": "&lt;bos_entitymeta id&gt;"},
 *   {"type": "CallActivity", "id": "sub", "flowElements": [ ...elements of the embedded sub-process... ]},
 *   {"type": "SequenceFlow", "id": "f1", "sourceRef": "start", "targetRef": "submit"},
 *   {"type": "EndEvent", "id": "end"}]}}
 * </pre>
 *
 * "type" is the node kind and picks the class: "SequenceFlow", "AutoTask", "EventSupportTask",
 * "CallActivity", "BoundaryEvent" by name; "...Gateway" a Gateway; the audit kinds
 * (BpmnModelUtil.instanceofAuditTask) an AuditTask; other "...Task" and "SSC..." kinds a UserTask;
 * anything else (events) a FlowNode. Reading resolves every sequence flow's source and target
 * and the nodes' incoming and outgoing flows.
 */
public class ProcessDefinitionUtil {

    private ProcessDefinitionUtil() {
    }

    /**
     * The model of the definition, or of the process instance's definition when no definition id
     * is given; null when there is none.
     */
    public static BpmnModel getBpmnModel(Long processDefinitionId, Long processInstanceId) {
        Long definitionId = processDefinitionId;
        if (WfUtils.isEmpty(definitionId) && WfUtils.isNotEmpty(processInstanceId)) {
            DynamicObject instance = queryById("wf_execution", "processdefinitionid", processInstanceId);
            definitionId = instance == null ? null : instance.getLong("processdefinitionid");
        }
        DynamicObject definition = WfUtils.isEmpty(definitionId) ? null : queryById("wf_processdefinition", "resourceid", definitionId);
        DynamicObject resource = definition == null ? null : queryById("wf_resource", "data", definition.getLong("resourceid"));
        String data = resource == null ? null : resource.getString("data");
        return WfUtils.isEmpty(data) ? null : parseBpmnModel(data);
    }

    /** Reads a model from its JSON form. */
    public static BpmnModel parseBpmnModel(String json) {
        JSONObject process = JSON.parseObject(json).getJSONObject("mainProcess");
        Map<String, FlowElement> elements = new HashMap<>();
        BpmnModel model = new BpmnModel();
        model.getMainProcess().setFlowElements(readElements(process == null ? null : process.getJSONArray("flowElements"), elements));
        for (FlowElement element : elements.values()) {
            if (element instanceof SequenceFlow) {
                SequenceFlow flow = (SequenceFlow) element;
                flow.setSourceFlowElement(elements.get(flow.getSourceRef()));
                flow.setTargetFlowElement(elements.get(flow.getTargetRef()));
                if (flow.getSourceFlowElement() instanceof FlowNode) {
                    ((FlowNode) flow.getSourceFlowElement()).getOutgoingFlows().add(flow);
                }
                if (flow.getTargetFlowElement() instanceof FlowNode) {
                    ((FlowNode) flow.getTargetFlowElement()).getIncomingFlows().add(flow);
                }
            }
        }
        return model;
    }

    private static List<FlowElement> readElements(JSONArray array, Map<String, FlowElement> all) {
        List<FlowElement> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.size(); i++) {
            JSONObject json = array.getJSONObject(i);
            FlowElement element = json.toJavaObject(kindOf(json.getString("type")));
            if (element instanceof CallActivity) {
                ((CallActivity) element).setFlowElements(readElements(json.getJSONArray("flowElements"), all));
            }
            list.add(element);
            all.put(element.getId(), element);
        }
        return list;
    }

    private static Class<? extends FlowElement> kindOf(String type) {
        String kind = type == null ? "" : type;
        switch (kind) {
            case "SequenceFlow":
                return SequenceFlow.class;
            case "AutoTask":
                return AutoTask.class;
            case "EventSupportTask":
                return EventSupportTask.class;
            case "CallActivity":
                return CallActivity.class;
            case "BoundaryEvent":
                return BoundaryEvent.class;
            default:
                if (kind.endsWith("Gateway")) {
                    return Gateway.class;
                }
                if (BpmnModelUtil.instanceofAuditTask(kind)) {
                    return AuditTask.class;
                }
                return kind.endsWith("Task") || kind.startsWith("SSC") ? UserTask.class : FlowNode.class;
        }
    }

    private static DynamicObject queryById(String entityNumber, String field, Long id) {
        return QueryServiceHelper.queryOne(entityNumber, field, new QFilter[] {new QFilter("id", "=", id)});
    }
}
