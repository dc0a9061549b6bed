package kd.bos.workflow.engine;

/**
 * A resource text of the module, loaded in the current language when it is read.
 */
public class MultiLangEnumBridge extends kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge {

    public MultiLangEnumBridge(String description, String resourceId, String project) {
        super(description, resourceId, project);
    }

    public String toLocaleString() {
        return loadKDString();
    }
}
