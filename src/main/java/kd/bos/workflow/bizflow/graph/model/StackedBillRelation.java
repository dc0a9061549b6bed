package kd.bos.workflow.bizflow.graph.model;

import java.util.List;

/**
 * Several bills of one entity (or bill type) shown as one node; its business key is the first of them.
 */
public class StackedBillRelation extends BillRelation {

    private String layoutFormId;
    private List<String> stackedBusKeys;

    public String getLayoutFormId() {
        return layoutFormId;
    }

    public void setLayoutFormId(String layoutFormId) {
        this.layoutFormId = layoutFormId;
    }

    public List<String> getStackedBusKeys() {
        return stackedBusKeys;
    }

    public void setStackedBusKeys(List<String> stackedBusKeys) {
        this.stackedBusKeys = stackedBusKeys;
    }
}
