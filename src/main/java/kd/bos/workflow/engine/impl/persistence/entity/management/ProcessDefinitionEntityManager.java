/*
 * Manages wf_processdefinition records as ProcessDefinitionEntity objects and adds a count of
 * active definitions.
 */
package kd.bos.workflow.engine.impl.persistence.entity.management;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;

public class ProcessDefinitionEntityManager extends AbstractEntityManager<ProcessDefinitionEntity> {

    public ProcessDefinitionEntityManager() {
        super(ProcessDefinitionEntity.ENTITY_NUMBER, ProcessDefinitionEntity::new);
    }

    /** The number of process definitions that are enabled (active). */
    public Long getEnableProcessCount() {
        // Queries only the id column of rows whose suspensionstate equals ACTIVE's code (1), then
        // counts the rows returned. Rows with 2 are left out, and no match gives 0.
        return (long) QueryServiceHelper.query(entityNumber, "id",
                new QFilter[] {new QFilter("suspensionstate", "=", ManagementConstants.ACTIVE.getStateCode())}).size();
    }
}
