/*
 * Supplies ManagementConstants.ACTIVE to the base command, whose execute writes that state's code
 * to every execution and task row of the given process instance.
 */
package kd.bos.workflow.engine.impl.cmd;

import kd.bos.workflow.engine.impl.persistence.entity.management.ManagementConstants;
import kd.bos.workflow.engine.impl.persistence.entity.management.SuspensionState;

/**
 * Activates a process instance with its executions and tasks.
 */
public class ActivateProcessInstanceCmd extends AbstractSetProcessInstanceStateCmd {

    public ActivateProcessInstanceCmd(Long processInstanceId) {
        super(processInstanceId);
    }

    @Override
    protected SuspensionState getNewState() {
        return ManagementConstants.ACTIVE;
    }
}
