package kd.bos.workflow.bpmn.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A process: its nodes and sequence flows.
 */
public class Process {

    private List<FlowElement> flowElements = new ArrayList<>();

    public List<FlowElement> getFlowElements() {
        return flowElements;
    }

    public void setFlowElements(List<FlowElement> flowElements) {
        this.flowElements = flowElements;
    }

    /** The element with the id among this process's own elements, or null. */
    public FlowElement getFlowElement(String id) {
        return getFlowElement(id, false);
    }

    /** The element with the id; searchRecursive also searches inside embedded sub-processes. */
    public FlowElement getFlowElement(String id, boolean searchRecursive) {
        return find(flowElements, id, searchRecursive);
    }

    private static FlowElement find(List<FlowElement> elements, String id, boolean searchRecursive) {
        for (FlowElement element : elements) {
            if (element.getId() != null && element.getId().equals(id)) {
                return element;
            }
        }
        if (searchRecursive) {
            for (FlowElement element : elements) {
                FlowElement found = element instanceof CallActivity ? find(((CallActivity) element).getFlowElements(), id, true) : null;
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
