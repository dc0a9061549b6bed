/*
 * Declares how commands are run, with either the executor's default configuration or a given one.
 */
package kd.bos.workflow.engine.impl.interceptor;

public interface CommandExecutor {

    CommandConfig getDefaultConfig();

    <T> T execute(Command<T> command);

    <T> T execute(CommandConfig config, Command<T> command);
}
