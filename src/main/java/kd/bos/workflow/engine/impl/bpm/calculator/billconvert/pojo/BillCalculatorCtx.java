/*
 * A plain holder of a bill calculation's inputs, with no checks or defaults, so any field that is
 * never set stays null.
 */
package kd.bos.workflow.engine.impl.bpm.calculator.billconvert.pojo;

import kd.bos.workflow.bpmn.model.FlowElement;

/**
 * What a bill calculation works on: its type, the source and target entities and the flow's nodes.
 */
public class BillCalculatorCtx {

    /**
     * The calculation's type; BillCalculatorResult.createInstance copies it into the result.
     */
    private String type;
    private String srcEntityNumber;
    private String tagEntityNumber;
    private FlowElement srcFlowElement;
    private FlowElement targetFlowElement;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSrcEntityNumber() {
        return srcEntityNumber;
    }

    public String getTagEntityNumber() {
        return tagEntityNumber;
    }

    public void setTagEntityNumber(String tagEntityNumber) {
        this.tagEntityNumber = tagEntityNumber;
    }

    public FlowElement getSrcFlowElement() {
        return srcFlowElement;
    }

    public void setSrcFlowElement(FlowElement srcFlowElement) {
        this.srcFlowElement = srcFlowElement;
    }

    public FlowElement getTargetFlowElement() {
        return targetFlowElement;
    }

    public void setTargetFlowElement(FlowElement targetFlowElement) {
        this.targetFlowElement = targetFlowElement;
    }
}
