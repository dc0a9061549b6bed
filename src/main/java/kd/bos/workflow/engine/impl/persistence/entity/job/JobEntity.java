/*
 * Wraps one stored wf_job record so that engine code can read and write its properties through
 * typed methods instead of the raw DynamicObject. Each accessor passes a fixed property key to the
 * inherited typed getter or to set, so every key string here must name a field of the wf_job
 * entity. Handler type, handler configuration, job type and retries can be both read and written.
 * State and root job id can only be read. Business key, element, entity number, execution, process
 * ids, exception message and operation can only be written through this class.
 */
package kd.bos.workflow.engine.impl.persistence.entity.job;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;

/**
 * A job record of the engine (wf_job): what to run (handler type and configuration) and how it
 * went.
 */
public class JobEntity extends AbstractEntity {

    /**
     * JobEntityManager passes this to its base class to pick the stored entity it works on.
     */
    public static final String ENTITY_NUMBER = "wf_job";

    public JobEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    public String getJobHandlerConfiguration() {
        return getString("jobhandlerconfiguration");
    }

    public void setJobHandlerConfiguration(String value) {
        set("jobhandlerconfiguration", value);
    }

    public String getJobHandlerType() {
        return getString("jobhandlertype");
    }

    public void setJobHandlerType(String value) {
        set("jobhandlertype", value);
    }

    public String getJobType() {
        return getString("jobtype");
    }

    public void setJobType(String value) {
        set("jobtype", value);
    }

    public int getRetries() {
        return getInt("retries");
    }

    public void setRetries(int value) {
        set("retries", value);
    }

    public String getState() {
        return getString("state");
    }

    /**
     * The result is a boxed Long, so unboxing it without a null check throws when the value is
     * null.
     */
    public Long getRootJobId() {
        return getLong("rootjobid");
    }

    public void setBusinessKey(String value) {
        set("businesskey", value);
    }

    public void setElementId(String value) {
        set("elementid", value);
    }

    public void setEntityNumber(String value) {
        set("entitynumber", value);
    }

    public void setExceptionMessage(String value) {
        set("exceptionmessage", value);
    }

    public void setExecutionId(Long value) {
        set("executionid", value);
    }

    public void setOperation(String value) {
        set("operation", value);
    }

    public void setProcessDefinitionId(Long value) {
        set("processdefinitionid", value);
    }

    public void setProcessInstanceId(Long value) {
        set("processinstanceid", value);
    }
}
