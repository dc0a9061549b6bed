/*
 * Keeps a per-thread stack of command contexts so nested commands each see their own.
 * setCommandContext pushes, removeCommandContext pops and getCommandContext peeks, so every set
 * must be paired with a remove on the same thread.
 */
package kd.bos.workflow.engine.impl.context;

import java.util.ArrayDeque;
import java.util.Deque;

import kd.bos.workflow.engine.impl.cfg.ProcessEngineConfigurationImpl;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;

/**
 * The thread's stack of command contexts: the innermost running command is on top.
 */
public class Context {

    private static final ThreadLocal<Deque<CommandContext>> COMMAND_CONTEXTS = ThreadLocal.withInitial(ArrayDeque::new);

    private Context() {
    }

    public static CommandContext getCommandContext() {
        // peek gives null on an empty stack, so outside any command this is null.
        return COMMAND_CONTEXTS.get().peek();
    }

    public static void setCommandContext(CommandContext commandContext) {
        COMMAND_CONTEXTS.get().push(commandContext);
    }

    public static void removeCommandContext() {
        // pop throws NoSuchElementException on an empty stack, so a remove without a matching set
        // fails.
        COMMAND_CONTEXTS.get().pop();
    }

    public static ProcessEngineConfigurationImpl getProcessEngineConfiguration() {
        CommandContext commandContext = getCommandContext();
        // Null when no command context is on this thread's stack.
        return commandContext == null ? null : commandContext.getProcessEngineConfiguration();
    }
}
