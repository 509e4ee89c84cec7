package oracle.dbtools.util;

import java.util.logging.Level;

/** Stand-in for the host console's logger, over java.util.logging. */
public final class Logger {
    private Logger() {
    }

    public static void warn(Class<?> source, String message, Throwable error) {
        java.util.logging.Logger logger = java.util.logging.Logger.getLogger(source.getName());
        logger.warning(message);
        logger.log(Level.FINE, message, error);
    }
}
