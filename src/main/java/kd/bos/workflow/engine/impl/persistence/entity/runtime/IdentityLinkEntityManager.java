/*
 * Manages wf_participant rows and adds a lookup of a task's participants.
 */
package kd.bos.workflow.engine.impl.persistence.entity.runtime;

import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;

public class IdentityLinkEntityManager extends AbstractEntityManager<IdentityLinkEntity> {

    public IdentityLinkEntityManager() {
        super(IdentityLinkEntity.ENTITY_NUMBER, IdentityLinkEntity::new);
    }

    /**
     * Filters on taskid, the same condition TaskEntityImpl.getIdentityLinks builds itself through
     * BusinessDataServiceHelper.
     */
    public List<IdentityLinkEntity> findIdentityLinksByTaskId(Long taskId) {
        return findByQueryFilters(new QFilter[] {new QFilter("taskid", "=", taskId)}, null, "id");
    }
}
