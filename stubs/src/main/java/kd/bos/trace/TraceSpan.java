// Stands in for the platform: a timed trace span; closing it logs its name, tag and duration.
package kd.bos.trace;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class TraceSpan implements AutoCloseable {
    private static final Log LOG = LogFactory.getLog(TraceSpan.class);
    private final String name;
    private final Object tag;
    private final long start = System.currentTimeMillis();

    TraceSpan(String name, Object tag) {
        this.name = name;
        this.tag = tag;
    }

    @Override
    public void close() {
        LOG.debug(String.format("span %s [%s] %d ms", name, tag, System.currentTimeMillis() - start));
    }
}
