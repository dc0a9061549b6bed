package kd.bos.workflow.engine.impl.persistence.entity.job;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;

/**
 * The failed jobs (wf_failedjob).
 */
public class FailedJobEntityManager extends AbstractEntityManager<FailedJobEntity> {

    public FailedJobEntityManager() {
        super(FailedJobEntity.ENTITY_NUMBER, FailedJobEntity::new);
    }

    /** Deletes the failed job with its multi-language rows (t_wf_failedjob_l). */
    @Override
    public void delete(Long id) {
        super.delete(id);
        DB.update(DBRoute.workflow, "DELETE FROM t_wf_failedjob_l WHERE fid = ?", new Object[] {id});
    }

    /** A job (not saved) with the failed job's id and every field the two share, to run it again. */
    public JobEntity getJobEntityFromFailedJob(FailedJobEntity failedJob) {
        JobEntity job = new JobEntity(new DynamicObject(EntityMetadataCache.getDataEntityType(JobEntity.ENTITY_NUMBER)));
        DynamicObject target = job.getDynamicObject();
        for (Map.Entry<String, Object> value : failedJob.getDynamicObject().getValues().entrySet()) {
            if (target.getDataEntityType().findProperty(value.getKey()) != null) {
                target.set(value.getKey(), value.getValue());
            }
        }
        return job;
    }
}
