package kd.bos.workflow.engine.impl.handler;

import java.util.Date;
import java.util.Map;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;

/**
 * A clean-up by time whose window is deleted directly by one statement, getDeleteSql with the
 * window's start and end; a handler that must delete more than that table overrides
 * executeBatchDelete.
 */
public abstract class AbstractDeleteDatasByTimeDirectlyHandler extends AbstractDeleteDatasByTimeHandler {

    /** The delete of one window: its parameters are the window's start and end. */
    protected abstract String getDeleteSql();

    @Override
    protected Date executeBatchDelete(CommandContext commandContext, Date startTimeDate, Date endTimeDate,
            Map<String, Object> valueMap) {
        DB.update(DBRoute.workflow, getDeleteSql(), new Object[] {startTimeDate, endTimeDate});
        return endTimeDate;
    }
}
