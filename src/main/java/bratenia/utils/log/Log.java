/*
 * Sends debug messages to the java.util.logging logger "bratenia" at FINE, below the default INFO
 * threshold.
 */
package bratenia.utils.log;

import java.util.logging.Logger;

/**
 * The application log, written through java.util.logging.
 */
public final class Log {

    private static final Logger LOGGER = Logger.getLogger("bratenia");

    private Log() {
    }

    public static void debug(String message) {
        LOGGER.fine(message);
    }
}
