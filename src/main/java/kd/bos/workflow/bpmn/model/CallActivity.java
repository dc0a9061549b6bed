package kd.bos.workflow.bpmn.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A sub-process node; an embedded sub-process holds its own elements.
 */
public class CallActivity extends FlowNode {

    private List<FlowElement> flowElements = new ArrayList<>();

    public List<FlowElement> getFlowElements() {
        return flowElements;
    }

    public void setFlowElements(List<FlowElement> flowElements) {
        this.flowElements = flowElements;
    }
}
