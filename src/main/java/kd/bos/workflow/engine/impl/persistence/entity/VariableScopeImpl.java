/*
 * Resolves a variable by name. A transient value set on this object comes first; otherwise the
 * stored row for the process instance and name is queried and its JSON value is deserialized.
 */
package kd.bos.workflow.engine.impl.persistence.entity;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.workflow.engine.delegate.VariableScope;

/**
 * An entity of a process instance whose variables are the instance's stored variables
 * (wf_variable, values as JSON) under its transient ones.
 */
public abstract class VariableScopeImpl extends AbstractEntity implements VariableScope {

    /**
     * Held only in this object and never saved. Since containsKey is checked, a name mapped to
     * null still hides the stored variable.
     */
    private final Map<String, Object> transientVariables = new HashMap<>();

    protected VariableScopeImpl(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    public abstract Long getProcessInstanceId();

    @Override
    public Object getVariable(String variableName) {
        if (transientVariables.containsKey(variableName)) {
            return transientVariables.get(variableName);
        }
        // Queries on each call, with no cache; subclasses supply the process instance id.
        DynamicObject variable = QueryServiceHelper.queryOne("wf_variable", "value",
                new QFilter[] {new QFilter("processinstanceid", "=", getProcessInstanceId()), new QFilter("name", "=", variableName)});
        // A missing row and a null value both give null.
        return variable == null || variable.getString("value") == null ? null
                : SerializationUtils.fromJsonString(variable.getString("value"), Object.class);
    }

    @Override
    public void setTransientVariable(String variableName, Object value) {
        transientVariables.put(variableName, value);
    }

    @Override
    public void removeTransientVariable(String variableName) {
        transientVariables.remove(variableName);
    }
}
