package kd.bos.workflow.engine.impl.interceptor;

import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.workflow.engine.impl.cfg.ProcessEngineConfigurationImpl;
import kd.bos.workflow.engine.impl.context.Context;

/**
 * Runs each command in a transaction with a new command context on the thread's context stack.
 * On success the context is closed, which calls its close listeners, and the transaction
 * commits; a failure rolls it back. The stack is popped in every case.
 */
public class CommandExecutorImpl implements CommandExecutor {

    private final CommandConfig defaultConfig = new CommandConfig();

    private final ProcessEngineConfigurationImpl processEngineConfiguration;

    public CommandExecutorImpl(ProcessEngineConfigurationImpl processEngineConfiguration) {
        this.processEngineConfiguration = processEngineConfiguration;
    }

    @Override
    public CommandConfig getDefaultConfig() {
        return defaultConfig;
    }

    @Override
    public <T> T execute(Command<T> command) {
        return execute(defaultConfig, command);
    }

    @Override
    public <T> T execute(CommandConfig config, Command<T> command) {
        TXHandle tx = config.isTransactionRequiresNew() ? TX.requiresNew() : TX.required();
        CommandContext commandContext = new CommandContext(processEngineConfiguration);
        Context.setCommandContext(commandContext);
        try {
            T result = command.execute(commandContext);
            commandContext.close();
            return result;
        } catch (RuntimeException | Error e) {
            tx.markRollback();
            throw e;
        } finally {
            Context.removeCommandContext();
            tx.close();
        }
    }
}
