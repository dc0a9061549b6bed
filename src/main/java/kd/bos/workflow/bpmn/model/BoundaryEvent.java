package kd.bos.workflow.bpmn.model;

/**
 * An event attached to the boundary of an activity (e.g. a timer on a task).
 */
public class BoundaryEvent extends FlowNode {
}
