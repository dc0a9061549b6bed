// Stands in for the platform: a resource text that is loaded in the current language when used.
package kd.bos.dataentity.resource.promptenum;

import kd.bos.dataentity.resource.ResManager;

public class MultiLangEnumBridge {
    private final String description;
    private final String resourceId;
    private final String project;

    public MultiLangEnumBridge(String description, String resourceId, String project) {
        this.description = description;
        this.resourceId = resourceId;
        this.project = project;
    }

    public String loadKDString() {
        return ResManager.loadKDString(description, resourceId, project);
    }
}
