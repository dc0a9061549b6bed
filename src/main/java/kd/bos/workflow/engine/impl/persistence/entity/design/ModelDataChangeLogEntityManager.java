/*
 * Manages change log rows and adds a bulk delete by process definition.
 */
package kd.bos.workflow.engine.impl.persistence.entity.design;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;

public class ModelDataChangeLogEntityManager extends AbstractEntityManager<ModelDataChangeLogEntity> {

    public ModelDataChangeLogEntityManager() {
        super(ModelDataChangeLogEntity.ENTITY_NUMBER, ModelDataChangeLogEntity::new);
    }

    /** Deletes the change logs recorded for the process definition. */
    public void deleteChangeLogsByProcDefId(Long procDefId) {
        // One filtered delete removes every row of the definition; if none match, nothing is
        // deleted.
        DeleteServiceHelper.delete(entityNumber, new QFilter[] {new QFilter("procdefid", "=", procDefId)});
    }
}
