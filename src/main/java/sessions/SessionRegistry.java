/*
 * One process-wide instance that hands out its live ArrayList, not a copy, so callers add and
 * clear sessions directly, with no locking.
 */
package sessions;

import com.iab.omid.library.pubnativenet.adsession.a_2;

import java.util.ArrayList;
import java.util.Collection;

/** The open ad sessions whose state the session-state tasks publish. */
public class SessionRegistry {
    private static final SessionRegistry instance = new SessionRegistry();
    private final ArrayList<a_2> sessions = new ArrayList<>();

    public static SessionRegistry getInstance() {
        return instance;
    }

    public Collection<a_2> getSessions() {
        return sessions;
    }
}
