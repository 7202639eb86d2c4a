/*
 * Gives the legacy path the elapsed time of app.analytics2.SessionTimer, read anew on each call.
 */
package app.config3;

/** The clock of {@link app.analytics2.SessionTimer} as the legacy path reads it. */
public class SessionTimer {
    private static final SessionTimer instance = new SessionTimer();

    public static SessionTimer getInstance() {
        return instance;
    }

    public long getElapsedTime() {
        return app.analytics2.SessionTimer.getInstance().getElapsed();
    }
}
