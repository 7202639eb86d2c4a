/*
 * now delegates to SessionTimer.getElapsed, so changing that clock changes this one too.
 */
package app.analytics2;

/** The clock of {@link SessionTimer} as EventSyncManager reads it. */
public class AppSettings {
    private static final AppSettings instance = new AppSettings();

    public static AppSettings getInstance() {
        return instance;
    }

    public long now() {
        return SessionTimer.getInstance().getElapsed();
    }
}
