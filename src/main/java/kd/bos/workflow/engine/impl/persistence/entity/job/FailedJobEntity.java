/*
 * Reads a failed job's handler configuration and retry count, and sets the retry count.
 */
package kd.bos.workflow.engine.impl.persistence.entity.job;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;

/**
 * A job that failed (wf_failedjob): the job's own fields and when it failed.
 */
public class FailedJobEntity extends AbstractEntity {

    public static final String ENTITY_NUMBER = "wf_failedjob";

    public FailedJobEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    public String getJobHandlerConfiguration() {
        return getString("jobhandlerconfiguration");
    }

    public int getRetries() {
        return getInt("retries");
    }

    /**
     * Changes only the data entity; saving goes through the failed job manager.
     */
    public void setRetries(int value) {
        set("retries", value);
    }
}
