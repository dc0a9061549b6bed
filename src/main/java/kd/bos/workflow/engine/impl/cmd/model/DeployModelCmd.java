package kd.bos.workflow.engine.impl.cmd.model;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.bpmn.model.deploy.ProcTemplateExportModel;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.entity.design.ResourceEntity;

/**
 * Imports an exported model: first its categories, model and resource, then the listeners that
 * follow an import. In cover mode existing rows of the same number are updated in place.
 */
public abstract class DeployModelCmd implements Command<Long> {

    protected transient ProcTemplateExportModel exportModel;

    protected boolean isCoverModel;

    protected Boolean isCoverSummaryCfg;

    protected DeployModelCmd(ProcTemplateExportModel exportModel, boolean isCoverModel, Boolean isCoverSummaryCfg) {
        this.exportModel = exportModel;
        this.isCoverModel = isCoverModel;
        this.isCoverSummaryCfg = isCoverSummaryCfg;
    }

    @Override
    public Long execute(CommandContext commandContext) {
        Long id = importCategoryModelAndResource(commandContext);
        executeListener(commandContext);
        return id;
    }

    protected abstract Long importCategoryModelAndResource(CommandContext commandContext);

    protected abstract void executeListener(CommandContext commandContext);

    /** Copies the exported resource's name, type and data onto the local resource. */
    protected void setResourceData(DynamicObject exportedResource, ResourceEntity resource) {
        resource.setName(exportedResource.getString("name"));
        resource.setType(exportedResource.getString("type"));
        resource.setData(exportedResource.getString("data"));
    }
}
