package ad.tasks;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class SessionTask extends JsonTask {
    protected final HashSet<String> sessionIds;
    protected final JSONObject payload;
    protected final long timestamp;

    public SessionTask(JsonSource source, HashSet<String> sessionIds, JSONObject payload, long timestamp) {
        super(source);
        this.sessionIds = new HashSet<>(sessionIds);
        this.payload = payload;
        this.timestamp = timestamp;
    }
}
