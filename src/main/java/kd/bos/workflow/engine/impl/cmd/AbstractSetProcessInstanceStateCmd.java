/*
 * Writes one suspension state code to the executions and tasks of a process instance through two
 * direct SQL updates on the workflow route. Subclasses only choose the state through getNewState,
 * which execute calls once per run.
 */
package kd.bos.workflow.engine.impl.cmd;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.entity.management.SuspensionState;

/**
 * Sets the suspension state of a process instance: of all its executions and of their tasks.
 */
public abstract class AbstractSetProcessInstanceStateCmd implements Command<Void> {

    protected final Long processInstanceId;

    protected AbstractSetProcessInstanceStateCmd(Long processInstanceId) {
        this.processInstanceId = processInstanceId;
    }

    @Override
    public Void execute(CommandContext commandContext) {
        // Both statements share this one array, so executions and tasks get the same code, and
        // getNewState is asked only once.
        Object[] params = {getNewState().getStateCode(), processInstanceId};
        DB.update(DBRoute.workflow, "UPDATE t_wf_execution SET fsuspensionstate = ? WHERE fprocessinstanceid = ?", params);
        DB.update(DBRoute.workflow, "UPDATE t_wf_task SET fsuspensionstate = ? WHERE fprocessinstanceid = ?", params);
        return null;
    }

    /**
     * Its state code is the value written to both tables.
     */
    protected abstract SuspensionState getNewState();
}
