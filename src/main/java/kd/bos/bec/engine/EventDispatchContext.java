package kd.bos.bec.engine;

import java.util.Map;

/**
 * The event being dispatched to the business event center: its number and its data.
 */
public class EventDispatchContext {

    private final String eventNumber;

    private final Map<String, Object> variables;

    public EventDispatchContext(String eventNumber, Map<String, Object> variables) {
        this.eventNumber = eventNumber;
        this.variables = variables;
    }

    public String getEventNumber() {
        return eventNumber;
    }

    public Map<String, Object> getVariables() {
        return variables;
    }
}
