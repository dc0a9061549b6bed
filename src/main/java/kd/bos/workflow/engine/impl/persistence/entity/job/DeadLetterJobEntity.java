/*
 * Reads a dead-letter job's fields: where it ran (definition, instance, execution, element), its
 * business key and entity number, how it is handled (job type, handler type and configuration,
 * operation), its exception stack and its retry count. The retry count is the only field that can
 * be written.
 */
package kd.bos.workflow.engine.impl.persistence.entity.job;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;

/**
 * A job that ran out of retries (wf_deadletterjob).
 */
public class DeadLetterJobEntity extends AbstractEntity {

    public static final String ENTITY_NUMBER = "wf_deadletterjob";

    public DeadLetterJobEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    public String getBusinessKey() {
        return getString("businesskey");
    }

    public String getElementId() {
        return getString("elementid");
    }

    public String getEntityNumber() {
        return getString("entitynumber");
    }

    /**
     * The stored stack text of the job's exception, read as plain text.
     */
    public String getExceptionStackMessage() {
        return getString("exceptionstackmessage");
    }

    public Long getExecutionId() {
        return getLong("executionid");
    }

    public String getJobHandlerConfiguration() {
        return getString("jobhandlerconfiguration");
    }

    public String getJobHandlerType() {
        return getString("jobhandlertype");
    }

    public String getJobType() {
        return getString("jobtype");
    }

    public String getOperation() {
        return getString("operation");
    }

    public Long getProcessDefinitionId() {
        return getLong("processdefinitionid");
    }

    public Long getProcessInstanceId() {
        return getLong("processinstanceid");
    }

    /**
     * A primitive, so it cannot show that no value is stored.
     */
    public int getRetries() {
        return getInt("retries");
    }

    /**
     * Changes only the data entity; a manager must save the entity before the new count is stored.
     */
    public void setRetries(int value) {
        set("retries", value);
    }
}
