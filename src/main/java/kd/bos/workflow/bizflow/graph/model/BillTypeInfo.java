package kd.bos.workflow.bizflow.graph.model;

/**
 * A bill type: its name and the form layout its bills are shown with.
 */
public class BillTypeInfo {

    private final String name;
    private final String layout;

    public BillTypeInfo(String name, String layout) {
        this.name = name;
        this.layout = layout;
    }

    public String getName() {
        return name;
    }

    public String getLayout() {
        return layout;
    }
}
