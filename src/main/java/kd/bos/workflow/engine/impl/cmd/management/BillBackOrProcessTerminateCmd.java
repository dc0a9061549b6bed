/*
 * Ends a process instance in one command. It deletes the instance's runtime rows by process
 * instance id, then closes its history record and its still-open history tasks with one shared
 * timestamp and the given reason, and logs the outcome. Of the execution only its process instance
 * id is read, and the entity number appears only in the log line.
 */
package kd.bos.workflow.engine.impl.cmd.management;

import java.util.Date;

import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricProcessInstanceEntity;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricProcessInstanceEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricTaskInstanceEntity;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricTaskInstanceEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.ExecutionEntity;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.ExecutionEntityImpl;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.IdentityLinkEntity;
import kd.bos.workflow.engine.impl.persistence.entity.task.TaskEntityImpl;

/**
 * Ends the process instance of an execution (a bill sent back or a process terminated): its
 * executions, tasks and their participants are removed, its history is closed with the end
 * state and the reason, and so are its open history tasks.
 */
public class BillBackOrProcessTerminateCmd implements Command<Object> {

    private static final Log logger = LogFactory.getLog(BillBackOrProcessTerminateCmd.class);

    private final ExecutionEntity execution;

    private final String entityNumber;

    private final ILocaleString reason;

    private final String endState;

    public BillBackOrProcessTerminateCmd(ExecutionEntity execution, String entityNumber, ILocaleString reason, String endState) {
        this.execution = execution;
        this.entityNumber = entityNumber;
        this.reason = reason;
        this.endState = endState;
    }

    @Override
    public Object execute(CommandContext commandContext) {
        Long processInstanceId = execution.getProcessInstanceId();
        // Taken once, so the history instance and every closed history task get the same end time.
        Date now = WfUtils.now();
        // One filter serves all three deletes and the open-task query, so each step is bound to
        // the same instance.
        QFilter[] ofInstance = {new QFilter("processinstanceid", "=", processInstanceId)};
        // Participants are deleted first, then tasks, then executions, each with the same filter
        // on processinstanceid.
        DeleteServiceHelper.delete(IdentityLinkEntity.ENTITY_NUMBER, ofInstance);
        DeleteServiceHelper.delete(TaskEntityImpl.ENTITY_NUMBER, ofInstance);
        DeleteServiceHelper.delete(ExecutionEntityImpl.ENTITY_NUMBER, ofInstance);
        HistoricProcessInstanceEntityManager hiProcMgr = commandContext.getProcessEngineConfiguration()
            .getEntityManager(HistoricProcessInstanceEntityManager.class);
        HistoricProcessInstanceEntity hiProc = hiProcMgr.findById(processInstanceId);
        // A missing history record is skipped without error, and the runtime rows above are
        // already gone by then.
        if (hiProc != null) {
            hiProc.getDynamicObject().set("endtime", now);
            hiProc.getDynamicObject().set("state", endState);
            hiProc.getDynamicObject().set("deletereason", reason);
            hiProcMgr.update(hiProc);
        }
        HistoricTaskInstanceEntityManager hiTaskMgr = commandContext.getHistoricTaskInstanceEntityManager();
        // Only history tasks of the instance whose endtime is still null are touched. Tasks that
        // ended earlier keep their own end time and delete reason.
        for (HistoricTaskInstanceEntity hiTask : hiTaskMgr.findByQueryFilters(new QFilter[] {ofInstance[0],
            new QFilter("endtime", "is null", null)})) {
            hiTask.setEndTime(now);
            hiTask.setDeleteReason(reason);
            hiTaskMgr.update(hiTask);
        }
        logger.info(String.format("process instance %s of %s ended: %s", processInstanceId, entityNumber, endState));
        return null;
    }
}
