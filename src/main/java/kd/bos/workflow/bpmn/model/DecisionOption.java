package kd.bos.workflow.bpmn.model;

import kd.bos.dataentity.entity.LocaleString;

/**
 * A decision an audit task offers, e.g. number "Consent"; one option may be the default.
 */
public class DecisionOption {

    private String number;

    private LocaleString name = new LocaleString();

    private boolean defaultDecision;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public LocaleString getName() {
        return name;
    }

    public void setName(LocaleString name) {
        this.name = name;
    }

    public boolean isDefaultDecision() {
        return defaultDecision;
    }

    public void setDefaultDecision(boolean defaultDecision) {
        this.defaultDecision = defaultDecision;
    }
}
