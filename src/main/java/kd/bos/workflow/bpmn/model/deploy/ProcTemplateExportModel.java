/*
 * Groups the three row lists of one export. The constructor stores the lists as given and each
 * getter returns that same list, so changes made through a getter show in the model.
 */
package kd.bos.workflow.bpmn.model.deploy;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * An exported process template: its rows of template categories, resources and templates.
 */
public class ProcTemplateExportModel {

    /**
     * The reference is final, but the list itself stays mutable.
     */
    private final List<DynamicObject> categories;

    private final List<DynamicObject> resources;

    private final List<DynamicObject> templates;

    public ProcTemplateExportModel(List<DynamicObject> categories, List<DynamicObject> resources, List<DynamicObject> templates) {
        this.categories = categories;
        this.resources = resources;
        this.templates = templates;
    }

    public List<DynamicObject> getCategories() {
        return categories;
    }

    public List<DynamicObject> getResources() {
        return resources;
    }

    public List<DynamicObject> getTemplates() {
        return templates;
    }
}
