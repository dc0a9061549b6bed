package kd.bos.workflow.bpmn.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A user task that decides: its handlers choose one of its decision options.
 */
public class AuditTask extends UserTask {

    private List<DecisionOption> decisionOptions = new ArrayList<>();

    public List<DecisionOption> getDecisionOptions() {
        return decisionOptions;
    }

    public void setDecisionOptions(List<DecisionOption> decisionOptions) {
        this.decisionOptions = decisionOptions;
    }
}
