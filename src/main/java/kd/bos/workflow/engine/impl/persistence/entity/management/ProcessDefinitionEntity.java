/*
 * Wraps a wf_processdefinition record and exposes its key, localized name, bill entity number and
 * suspension state. The state is kept as a plain int, so callers compare it with
 * SuspensionState.getStateCode().
 */
package kd.bos.workflow.engine.impl.persistence.entity.management;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;

/**
 * A deployed process definition and its suspension state.
 */
public class ProcessDefinitionEntity extends AbstractEntity {

    public static final String ENTITY_NUMBER = "wf_processdefinition";

    public ProcessDefinitionEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    public String getKey() {
        return getString("key");
    }

    public ILocaleString getName() {
        return getLocaleString("name");
    }

    public String getEntityNumber() {
        return getString("entitynumber");
    }

    public int getSuspensionState() {
        return getInt("suspensionstate");
    }

    /**
     * Takes a raw int. To store a known state, pass ACTIVE.getStateCode() (1) or
     * SUSPENDED.getStateCode() (2).
     */
    public void setSuspensionState(int suspensionState) {
        set("suspensionstate", suspensionState);
    }
}
