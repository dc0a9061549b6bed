package kd.bos.workflow.engine.impl.interceptor;

/**
 * How a command is run: in the caller's transaction (joined or opened), or in a new one.
 */
public class CommandConfig {

    private final boolean transactionRequiresNew;

    public CommandConfig() {
        this(false);
    }

    private CommandConfig(boolean transactionRequiresNew) {
        this.transactionRequiresNew = transactionRequiresNew;
    }

    public CommandConfig transactionRequiresNew() {
        return new CommandConfig(true);
    }

    public boolean isTransactionRequiresNew() {
        return transactionRequiresNew;
    }
}
