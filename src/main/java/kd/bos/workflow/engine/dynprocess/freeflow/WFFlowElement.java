package kd.bos.workflow.engine.dynprocess.freeflow;

import java.util.ArrayList;
import java.util.List;

/**
 * A flow node of a process model as the API shows it: id, name, type and the nodes its outgoing
 * sequence flows lead to.
 */
public class WFFlowElement {

    private final String id;

    private final String name;

    private final String type;

    private final List<WFFlowElement> nextNodes = new ArrayList<>();

    public WFFlowElement(String id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public List<WFFlowElement> getNextNodes() {
        return nextNodes;
    }
}
