/*
 * Resolves variable names against a bill's DynamicObject, with a map of transient variables
 * checked first, so a transient value shadows a field of the same name. A null model is allowed:
 * the entity number and every non-transient variable are then null.
 */
package kd.bos.workflow.engine.impl.cmd.startup;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.delegate.VariableScope;

/**
 * The variables of a bill before any process runs on it: its fields, under transient variables.
 */
public class BusinessModelVariableScope implements VariableScope {

    private final DynamicObject model;

    private final Map<String, Object> transientVariables = new HashMap<>();

    public BusinessModelVariableScope(DynamicObject model) {
        this.model = model;
    }

    public DynamicObject getModel() {
        return model;
    }

    public String getEntityNumber() {
        return model == null ? null : model.getDataEntityType().getName();
    }

    @Override
    public Object getVariable(String variableName) {
        // containsKey rather than a null check, so a transient variable set to null still shadows
        // the bill's field.
        if (transientVariables.containsKey(variableName)) {
            return transientVariables.get(variableName);
        }
        // Only the part before the first dot must be a property of the model's type. For example,
        // "org.name" is checked as "org" and then read whole through model.get. Unknown names give
        // null without reaching model.get.
        return model == null || model.getDataEntityType().findProperty(variableName.split("\\.")[0]) == null ? null
                : model.get(variableName);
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
