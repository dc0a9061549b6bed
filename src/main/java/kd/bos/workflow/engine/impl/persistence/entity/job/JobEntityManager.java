/*
 * Binds the generic entity manager to wf_job and hands it JobEntity::new, so each loaded record
 * comes back wrapped as a JobEntity.
 */
package kd.bos.workflow.engine.impl.persistence.entity.job;

import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;

/**
 * The engine's job records (wf_job).
 */
public class JobEntityManager extends AbstractEntityManager<JobEntity> {

    public JobEntityManager() {
        super(JobEntity.ENTITY_NUMBER, JobEntity::new);
    }
}
