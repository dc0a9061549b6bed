package kd.bos.workflow.service;

import kd.bos.util.ThreadLocals;

/**
 * What the current thread runs for: the trace type of its work and whether it runs a test. One
 * instance per thread; create() replaces it, getOrCreate() keeps it.
 */
public class WfTraceType {

    private static ThreadLocal<WfTraceType> instance = ThreadLocals.create();

    private String traceType;

    private boolean testing;

    public static WfTraceType create() {
        WfTraceType traceType = new WfTraceType();
        instance.set(traceType);
        return traceType;
    }

    public static WfTraceType getOrCreate() {
        if (get() == null) {
            create();
        }
        return instance.get();
    }

    public static WfTraceType get() {
        return instance.get();
    }

    public String getTraceType() {
        return traceType;
    }

    public boolean isTesting() {
        return testing;
    }

    public void setTesting(boolean testing) {
        this.testing = testing;
    }
}
