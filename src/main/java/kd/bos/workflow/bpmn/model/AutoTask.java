package kd.bos.workflow.bpmn.model;

/**
 * A node the engine runs by itself on a bill; its entity is named by its metadata id.
 */
public class AutoTask extends FlowNode {

    private String entityId;

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }
}
