/*
 * Holds one wf_processinfo row, which ties one node of a process definition (activity id,
 * localized name and type) to the definition's id and bill entity number, together with a creation
 * date. The class has setters only, so rows are filled through it, while ProcessInfoEntityManager
 * finds and removes them by procdefid.
 */
package kd.bos.workflow.engine.impl.persistence.entity.management;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;

/**
 * The summary of one node of an enabled process definition.
 */
public class ProcessInfoEntity extends AbstractEntity {

    public static final String ENTITY_NUMBER = "wf_processinfo";

    public ProcessInfoEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    /**
     * procdefid is the only key that ProcessInfoEntityManager uses to check for and delete rows,
     * so a row without it can't be reached by those methods.
     */
    public void setProcDefId(Long procDefId) {
        set("procdefid", procDefId);
    }

    public void setEntityNumber(String entityNumber) {
        set("entitynumber", entityNumber);
    }

    public void setActivityId(String activityId) {
        set("activityid", activityId);
    }

    public void setActivityName(ILocaleString activityName) {
        set("activityname", activityName);
    }

    public void setActivityType(String activityType) {
        set("activitytype", activityType);
    }

    public void setCreateDate(Date createDate) {
        set("createdate", createDate);
    }
}
