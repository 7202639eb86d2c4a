package ad.tasks;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

import sessions.SessionRegistry;
import utils.JsonUtils;

public class ChangedEventTask extends SessionTask {
    public ChangedEventTask(JsonSource source, HashSet<String> sessionIds, JSONObject payload, long timestamp) {
        super(source, sessionIds, payload, timestamp);
    }

    private void publishComplete(String s) {
        SessionRegistry manager = SessionRegistry.getInstance();
        if (manager != null) {
            for (com.iab.omid.library.pubnativenet.adsession.a_2 session : manager.getSessions()) {
                if (this.sessionIds.contains(session.getAdSessionId())) {
                    session.getAdSessionStatePublisher().b(s, timestamp);
                }
            }
        }
    }

    @Override
    protected String doInBackground(Object... params) {
        // Skip publishing when the stored JSON is unchanged
        if (JsonUtils.areEqual(payload, source.getJson())) {
            return null;
        }
        source.setJson(payload);
        return payload.toString();
    }

    @Override
    protected void onPostExecute(String s) {
        if (!TextUtils.isEmpty(s)) {
            this.publishComplete(s);
        }
        super.onPostExecute(s);
    }
}
