// Stands in for the platform: opens trace spans.
package kd.bos.trace;

public class Tracer {
    private Tracer() {
    }

    public static TraceSpan create(String name, Object tag) {
        return new TraceSpan(name, tag);
    }
}
