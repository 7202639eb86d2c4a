/*
 * getElapsed returns System.currentTimeMillis, so it jumps whenever the device clock is changed.
 */
package app.analytics2;

/** The app's clock (epoch ms): the device clock. */
public class SessionTimer {
    private static final SessionTimer instance = new SessionTimer();

    public static SessionTimer getInstance() {
        return instance;
    }

    public long getElapsed() {
        return System.currentTimeMillis();
    }
}
