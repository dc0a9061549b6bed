/*
 * Manages wf_processinfo rows by process definition. isInitialized tells whether any row exists
 * for a definition id, and deleteProcessInfoByProcDefId removes them. Both methods build their
 * filter through byProcDefId, so they always agree on which rows belong to a definition.
 */
package kd.bos.workflow.engine.impl.persistence.entity.management;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;

public class ProcessInfoEntityManager extends AbstractEntityManager<ProcessInfoEntity> {

    public ProcessInfoEntityManager() {
        super(ProcessInfoEntity.ENTITY_NUMBER, ProcessInfoEntity::new);
    }

    /** Deletes the process infos of the process definition. */
    public void deleteProcessInfoByProcDefId(Long procDefId) {
        // Removes every row whose procdefid matches. An id that has no rows matches nothing.
        DeleteServiceHelper.delete(entityNumber, byProcDefId(procDefId));
    }

    /** Whether the process infos of the process definition have been made. */
    public boolean isInitialized(Long procDefId) {
        // Returns true as soon as one row carries the id. It doesn't check that each node of the
        // definition has a row.
        return QueryServiceHelper.exists(entityNumber, byProcDefId(procDefId));
    }

    /**
     * Builds one equality filter on procdefid for both public methods.
     */
    private static QFilter[] byProcDefId(Long procDefId) {
        return new QFilter[] {new QFilter("procdefid", "=", procDefId)};
    }
}
