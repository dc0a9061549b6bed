package kd.bos.workflow.engine.delegate;

/**
 * Where expressions find their variables: transient ones first, then the stored ones.
 */
public interface VariableScope {

    Object getVariable(String variableName);

    void setTransientVariable(String variableName, Object value);

    void removeTransientVariable(String variableName);
}
