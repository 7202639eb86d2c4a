package ad.tasks;

import java.util.HashSet;

import org.json.JSONObject;

import sessions.SessionRegistry;

public class StartEventTask extends SessionTask {
    public StartEventTask(JsonSource source, HashSet<String> sessionIds, JSONObject payload, long timestamp) {
        super(source, sessionIds, payload, timestamp);
    }

    private void publishStart(String s) {
        SessionRegistry manager = SessionRegistry.getInstance();
        if (manager != null) {
            for (com.iab.omid.library.pubnativenet.adsession.a_2 session : manager.getSessions()) {
                if (this.sessionIds.contains(session.getAdSessionId())) {
                    session.getAdSessionStatePublisher().a(s, timestamp);
                }
            }
        }
    }

    @Override
    protected String doInBackground(Object... params) {
        return payload.toString();
    }

    @Override
    protected void onPostExecute(String s) {
        this.publishStart(s);
        super.onPostExecute(s);
    }
}
