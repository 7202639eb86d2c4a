package app.analytics2;

/** The app's clock (epoch ms), set to the game server's time when the server says it. */
public class SessionTimer {
    private static final SessionTimer instance = new SessionTimer();
    private volatile long offset;

    public static SessionTimer getInstance() {
        return instance;
    }

    public long getElapsed() {
        return System.currentTimeMillis() + offset;
    }

    // serverTime: the server's epoch ms; 0 when the server did not say it
    public void sync(long serverTime) {
        if (serverTime > 0) {
            offset = serverTime - System.currentTimeMillis();
        }
    }
}
