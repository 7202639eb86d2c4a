/*
 * Builds one config-model message per call and hands it to ConnectionManager.sendEvent. Each
 * method picks the model that fits the shape of its payload and fills that model's data field.
 * Nothing is returned to the caller.
 */
package app.analytics2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.session2.ConnectionManager;
import config.models.EmptyConfig;
import config.models.IntListConfig;
import config.models.ListConfig;
import config.models.MetricsConfig;
import config.models.StringListConfig;
import config.models.TokenConfig;

/** The game's analytics on the new path: each call goes to the game server as a message; replies come back as ROUTE events. */
public class AnalyticsManager {
    private static final AnalyticsManager instance = new AnalyticsManager();

    public static AnalyticsManager getInstance() {
        return instance;
    }

    public void requestInit() {
        ConnectionManager.getInstance().sendEvent(new EmptyConfig());
    }

    public void sendJson(String json) {
        TokenConfig entry = new TokenConfig();
        entry.data.token = json;
        ConnectionManager.getInstance().sendEvent(entry);
    }

    public void handleCampaignJson(String json) {
        StringListConfig entry = new StringListConfig();
        // singletonList gives an immutable one-element list holding the raw JSON text.
        entry.data.values = Collections.singletonList(json);
        ConnectionManager.getInstance().sendEvent(entry);
    }

    public void sendIdList(List<Integer> ids) {
        IntListConfig entry = new IntListConfig();
        // The caller's list is stored by reference, so later changes to it can show up if the
        // message is read afterwards.
        entry.data.values = ids;
        ConnectionManager.getInstance().sendEvent(entry);
    }

    public void sendEventParams(int eventId, Map<String, String> params) {
        ListConfig entry = new ListConfig();
        // Makes one item per map pair, each with eventId as code, the key as title and the value
        // as message. Example: eventId 7 with {a=1, b=2} yields the items (7,a,1) and (7,b,2), in
        // the map's iteration order. An empty map sends an empty list, and a null map throws
        // before anything is sent.
        entry.data.items = new ArrayList<>();
        for (Map.Entry<String, String> param : params.entrySet()) {
            ListConfig.ListEntry item = new ListConfig.ListEntry();
            item.code = eventId;
            item.title = param.getKey();
            item.message = param.getValue();
            entry.data.items.add(item);
        }
        ConnectionManager.getInstance().sendEvent(entry);
    }

    public void sendEventValue(int eventId, String value) {
        MetricsConfig entry = new MetricsConfig();
        // The event id goes in the count field and the value in label.
        entry.data.count = eventId;
        entry.data.label = value;
        ConnectionManager.getInstance().sendEvent(entry);
    }
}
