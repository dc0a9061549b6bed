package kd.bos.workflow.bpmn.model;

/**
 * The model of a process definition (see ProcessDefinitionUtil for its stored form).
 */
public class BpmnModel {

    private Process mainProcess = new Process();

    public Process getMainProcess() {
        return mainProcess;
    }

    public void setMainProcess(Process mainProcess) {
        this.mainProcess = mainProcess;
    }

    /** The element with the id anywhere in the main process, embedded sub-processes included. */
    public FlowElement getFlowElement(String id) {
        return mainProcess.getFlowElement(id, true);
    }
}
