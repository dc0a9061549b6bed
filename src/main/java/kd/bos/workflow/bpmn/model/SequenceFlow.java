/*
 * Keeps each end twice: as an id in sourceRef and targetRef, and as the resolved element. The
 * resolved getters carry serialize=false, so fastjson output holds only the ids, and the element
 * fields stay null until set.
 */
package kd.bos.workflow.bpmn.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A flow from one node (sourceRef) to another (targetRef); the nodes are resolved when the model
 * is read.
 */
public class SequenceFlow extends FlowElement {

    private String sourceRef;

    private String targetRef;

    /**
     * Left out of fastjson output, so a flow that is written and read back has only its ids until
     * it is resolved again.
     */
    private FlowElement sourceFlowElement;

    private FlowElement targetFlowElement;

    public String getSourceRef() {
        return sourceRef;
    }

    public void setSourceRef(String sourceRef) {
        this.sourceRef = sourceRef;
    }

    public String getTargetRef() {
        return targetRef;
    }

    public void setTargetRef(String targetRef) {
        this.targetRef = targetRef;
    }

    @JSONField(serialize = false)
    public FlowElement getSourceFlowElement() {
        return sourceFlowElement;
    }

    public void setSourceFlowElement(FlowElement sourceFlowElement) {
        this.sourceFlowElement = sourceFlowElement;
    }

    @JSONField(serialize = false)
    public FlowElement getTargetFlowElement() {
        return targetFlowElement;
    }

    public void setTargetFlowElement(FlowElement targetFlowElement) {
        this.targetFlowElement = targetFlowElement;
    }
}
