package kd.bos.workflow.engine.impl.log;

import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.util.ThreadLocals;
import kd.bos.workflow.engine.WfUtils;

/**
 * The lines the engine notes while it runs a request on this thread (e.g. while it parses
 * participants); a new request context starts a new log.
 */
public class RunTimeLog {

    private static final ThreadLocal<RunTimeLog> instance = ThreadLocals.create();

    private final RequestContext owner = RequestContext.get();

    private final StringBuilder log = new StringBuilder();

    /** The log of the current thread's request, created on first use. */
    public static RunTimeLog get() {
        if (instance.get() == null || instance.get().owner != RequestContext.get()) {
            instance.set(new RunTimeLog());
        }
        return instance.get();
    }

    /** Adds the text as one line. */
    public void addlnLog(String text) {
        log.append(text).append('\n');
    }

    /**
     * The text that stands for the ids in a line: for type "user" the users' names with their
     * ids, e.g. "Li Lei(100)", for any other type the ids; comma-separated.
     */
    public String collectAndSubstitution(List<Long> ids, String type) {
        if (!"user".equals(type)) {
            return WfUtils.listToString(ids, ",");
        }
        StringBuilder text = new StringBuilder();
        for (Long id : ids) {
            text.append(text.length() == 0 ? "" : ",").append(WfUtils.findUserName(id)).append('(').append(id).append(')');
        }
        return text.toString();
    }

    public String getLog() {
        return log.toString();
    }
}
