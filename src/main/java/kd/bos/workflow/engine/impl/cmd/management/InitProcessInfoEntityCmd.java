/*
 * Builds process info rows for one process definition. It loads the definition for its entity
 * number, walks the flow elements of the main process of the stored BPMN model, and inserts one
 * row per FlowNode with the node's id, name and type. Elements that are not FlowNodes get no row.
 */
package kd.bos.workflow.engine.impl.cmd.management;

import kd.bos.workflow.bpmn.model.FlowElement;
import kd.bos.workflow.bpmn.model.FlowNode;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.entity.management.ProcessDefinitionEntity;
import kd.bos.workflow.engine.impl.persistence.entity.management.ProcessInfoEntity;
import kd.bos.workflow.engine.impl.persistence.entity.management.ProcessInfoEntityManager;
import kd.bos.workflow.engine.impl.util.ProcessDefinitionUtil;

/**
 * Makes the process infos of a process definition: one row per node of its stored model.
 */
public class InitProcessInfoEntityCmd implements Command<Object> {

    private final Long procDefId;

    public InitProcessInfoEntityCmd(Long procDefId) {
        this.procDefId = procDefId;
    }

    @Override
    public Object execute(CommandContext commandContext) {
        // Loaded once before the loop, since every row copies the same entity number from it.
        ProcessDefinitionEntity definition = commandContext.getProcessDefinitionEntityManager().findById(procDefId);
        ProcessInfoEntityManager manager = commandContext.getProcessInfoEntityManager();
        // The model is looked up by definition id with null as the second argument, and only the
        // elements of its main process are visited.
        for (FlowElement element : ProcessDefinitionUtil.getBpmnModel(procDefId, null).getMainProcess().getFlowElements()) {
            if (element instanceof FlowNode) {
                ProcessInfoEntity info = manager.create();
                info.setProcDefId(procDefId);
                info.setEntityNumber(definition.getEntityNumber());
                info.setActivityId(element.getId());
                info.setActivityName(element.getName());
                info.setActivityType(element.getType());
                // WfUtils.now() is called per row, so creation times within one run may differ
                // slightly.
                info.setCreateDate(WfUtils.now());
                // Each node is inserted on its own, and nothing here looks for existing rows of
                // the definition, so each run inserts a full new set.
                manager.insert(info);
            }
        }
        return null;
    }
}
