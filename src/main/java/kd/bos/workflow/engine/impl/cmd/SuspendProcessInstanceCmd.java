/*
 * Supplies ManagementConstants.SUSPENDED to the base command, whose execute writes that state's
 * code to every execution and task row of the given process instance.
 */
package kd.bos.workflow.engine.impl.cmd;

import kd.bos.workflow.engine.impl.persistence.entity.management.ManagementConstants;
import kd.bos.workflow.engine.impl.persistence.entity.management.SuspensionState;

/**
 * Suspends a process instance with its executions and tasks.
 */
public class SuspendProcessInstanceCmd extends AbstractSetProcessInstanceStateCmd {

    public SuspendProcessInstanceCmd(Long processInstanceId) {
        super(processInstanceId);
    }

    @Override
    protected SuspensionState getNewState() {
        return ManagementConstants.SUSPENDED;
    }
}
