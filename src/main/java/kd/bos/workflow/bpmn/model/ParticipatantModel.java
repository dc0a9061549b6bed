package kd.bos.workflow.bpmn.model;

/**
 * The participant settings of a user task.
 */
public class ParticipatantModel {

    private boolean displaySetting;

    /** Whether participants are shown with their display format. */
    public boolean isDisplaySetting() {
        return displaySetting;
    }

    public void setDisplaySetting(boolean displaySetting) {
        this.displaySetting = displaySetting;
    }
}
