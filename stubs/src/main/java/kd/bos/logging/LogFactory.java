// Stands in for the platform: loggers that write through java.util.logging.
package kd.bos.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LogFactory {
    private LogFactory() {
    }

    public static Log getLog(Class<?> clazz) {
        Logger logger = Logger.getLogger(clazz.getName());
        return new Log() {
            @Override
            public void debug(String msg) {
                logger.fine(msg);
            }

            @Override
            public void info(String msg) {
                logger.info(msg);
            }

            @Override
            public void warn(String msg) {
                logger.warning(msg);
            }

            @Override
            public void warn(String msg, Object... args) {
                String text = msg;
                for (Object arg : args) {
                    text = text.replaceFirst("\\{}", java.util.regex.Matcher.quoteReplacement(String.valueOf(arg)));
                }
                logger.warning(text);
            }

            @Override
            public void warn(String msg, Throwable t) {
                logger.log(Level.WARNING, msg, t);
            }

            @Override
            public void error(String msg) {
                logger.severe(msg);
            }

            @Override
            public void error(String msg, Throwable t) {
                logger.log(Level.SEVERE, msg, t);
            }

            @Override
            public void error(Throwable t) {
                logger.log(Level.SEVERE, t.getMessage(), t);
            }
        };
    }
}
