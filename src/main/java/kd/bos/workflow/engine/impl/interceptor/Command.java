package kd.bos.workflow.engine.impl.interceptor;

/**
 * A unit of engine work, run by the {@link CommandExecutor} inside a transaction with its own
 * {@link CommandContext}.
 */
@FunctionalInterface
public interface Command<T> {

    T execute(CommandContext commandContext);
}
