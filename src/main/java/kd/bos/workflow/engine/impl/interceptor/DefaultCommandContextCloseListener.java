package kd.bos.workflow.engine.impl.interceptor;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * Work to do once a command has finished, when its context closes.
 */
public abstract class DefaultCommandContextCloseListener {

    protected Log log = LogFactory.getLog(getClass());

    private final String name;

    protected DefaultCommandContextCloseListener(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract void closed(CommandContext commandContext);
}
