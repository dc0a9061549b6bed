/*
 * Repeats the two SuspensionState values as constants. ProcessDefinitionEntityManager filters on
 * ACTIVE's state code.
 */
package kd.bos.workflow.engine.impl.persistence.entity.management;

/**
 * Constants of process administration.
 */
public final class ManagementConstants {

    public static final SuspensionState ACTIVE = SuspensionState.ACTIVE;

    public static final SuspensionState SUSPENDED = SuspensionState.SUSPENDED;

    private ManagementConstants() {
    }
}
