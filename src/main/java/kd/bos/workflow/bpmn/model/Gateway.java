package kd.bos.workflow.bpmn.model;

/**
 * A node that splits or joins the flow ("ExclusiveGateway", "ParallelGateway", ...).
 */
public class Gateway extends FlowNode {
}
