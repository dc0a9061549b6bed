package kd.bos.workflow.engine.impl.persistence.entity.management;

/**
 * Whether a process definition, execution or task is active or suspended; the code is what the
 * suspensionstate columns store.
 */
public enum SuspensionState {

    ACTIVE(1), SUSPENDED(2);

    private final int stateCode;

    SuspensionState(int stateCode) {
        this.stateCode = stateCode;
    }

    public int getStateCode() {
        return stateCode;
    }
}
