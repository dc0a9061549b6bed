package kd.bos.workflow.bpmn.model;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A node of the process: its sequence flows are resolved when the model is read. join marks a node
 * that joins branches; inSet tells when it is entered (e.g. "enterwhenallarrive").
 */
public class FlowNode extends FlowElement {

    private Boolean join;

    private String inSet;

    private final List<SequenceFlow> incomingFlows = new ArrayList<>();

    private final List<SequenceFlow> outgoingFlows = new ArrayList<>();

    public Boolean getJoin() {
        return join;
    }

    public void setJoin(Boolean join) {
        this.join = join;
    }

    public String getInSet() {
        return inSet;
    }

    public void setInSet(String inSet) {
        this.inSet = inSet;
    }

    @JSONField(serialize = false)
    public List<SequenceFlow> getIncomingFlows() {
        return incomingFlows;
    }

    @JSONField(serialize = false)
    public List<SequenceFlow> getOutgoingFlows() {
        return outgoingFlows;
    }
}
