package kd.bos.workflow.bpmn.model;

/**
 * A task that people handle, on the bill of its entity. Its type tells its kind ("UserTask",
 * "SSCImageUploadNew", ...).
 */
public class UserTask extends FlowNode implements IEntitySupport {

    private String entityNumber;

    private ParticipatantModel participant = new ParticipatantModel();

    @Override
    public String getEntityNumber() {
        return entityNumber;
    }

    public void setEntityNumber(String entityNumber) {
        this.entityNumber = entityNumber;
    }

    public ParticipatantModel getParticipant() {
        return participant;
    }

    public void setParticipant(ParticipatantModel participant) {
        this.participant = participant;
    }
}
