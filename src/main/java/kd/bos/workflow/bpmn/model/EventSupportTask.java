package kd.bos.workflow.bpmn.model;

/**
 * A node that waits for or raises a business event on a bill; its entity is named by its metadata id.
 */
public class EventSupportTask extends FlowNode {

    private String entityId;

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }
}
