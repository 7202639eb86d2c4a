/*
 * One shared instance writing through java.util.logging. Only level WARN (5) maps to WARNING;
 * every other value logs as INFO.
 */
package platform;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PlatformLogger {

    public static final int WARN = 5;

    private static final PlatformLogger instance = new PlatformLogger();
    private static final Logger logger = Logger.getLogger(PlatformLogger.class.getName());

    public static PlatformLogger get() {
        return instance;
    }

    public void log(int level, String message, Throwable t) {
        logger.log(level == WARN ? Level.WARNING : Level.INFO, message, t);
    }
}
