// Stands in for the platform: the named options (text variables) an operation is run with.
package kd.bos.dataentity;

import java.util.HashMap;
import java.util.Map;

public class OperateOption {
    private final Map<String, String> variables = new HashMap<>();

    public static OperateOption create() {
        return new OperateOption();
    }

    public void setVariableValue(String name, String value) {
        variables.put(name, value);
    }

    /** The variable's value, or defaultValue when it was not set. */
    public Object getVariableValue(String name, String defaultValue) {
        return variables.getOrDefault(name, defaultValue);
    }
}
