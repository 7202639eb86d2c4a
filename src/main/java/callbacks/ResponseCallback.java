/*
 * A one-method callback that receives the reply wrapped in an AppIdentity.
 */
package callbacks;

import app.storage.AppIdentity;

/** Gets the game server's reply to a request of {@link app.analytics.EventReporter}. */
public interface ResponseCallback {
    void onResponse(AppIdentity response);
}
