package kd.bos.workflow.engine.impl;

/**
 * Builds the tag values of the engine's trace spans.
 */
public class WfTracerHelper {

    private WfTracerHelper() {
    }

    /** The values joined by "|", e.g. "invokeOperationService|submit|bd_bill". */
    public static Object wrapTagValue(String... values) {
        return String.join("|", values);
    }
}
