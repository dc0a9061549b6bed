package kd.bos.workflow.engine.impl.util;

import kd.bos.workflow.bpmn.model.FlowElement;
import kd.bos.workflow.bpmn.model.SequenceFlow;
import kd.bos.workflow.bpmn.model.UserTask;

/**
 * Node kinds of the process model, decided from a node's type or a task's category, which name
 * the node kind ("UserTask", "AuditTask", "YunzhijiaTask", "SSCApprove", ...).
 */
public class BpmnModelUtil {

    private BpmnModelUtil() {
    }

    /** Audit (decision) tasks: "AuditTask" and the audits of the shared-service centre and Yunzhijia. */
    public static boolean instanceofAuditTask(String type) {
        return "AuditTask".equals(type) || instanceofSSCApprover(type) || instanceofYunzhijiaTask(type);
    }

    /** Approval tasks of the shared-service centre ("SSCApprove"). */
    public static boolean instanceofSSCApprover(String type) {
        return "SSCApprove".equals(type);
    }

    /** Approval tasks handled on Yunzhijia ("YunzhijiaTask"). */
    public static boolean instanceofYunzhijiaTask(String type) {
        return "YunzhijiaTask".equals(type);
    }

    /** Whether the task is the process's first node: a flow leads to it straight from the start event. */
    public static boolean isFirstNodeByModel(UserTask task) {
        for (SequenceFlow flow : task.getIncomingFlows()) {
            FlowElement source = flow.getSourceFlowElement();
            if (source != null && "StartEvent".equals(source.getType())) {
                return true;
            }
        }
        return false;
    }
}
