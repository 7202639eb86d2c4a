/*
 * Wraps each analytics call into a request sent with EventReporter.sendRequestOnline under a route
 * from XorCipher. send fills a ResultWrapper's code, message and data; the public methods differ
 * only in which of these they set.
 */
package app.config3;

import java.util.List;
import java.util.Map;

import app.analytics.EventReporter;
import app.crypto.XorCipher;
import billing.EmptyResponse;
import billing.ResultWrapper;

/** The game's analytics on the legacy path: each call goes to the game server; its answers come on the event bus as CONFIG_UPDATE. */
public class DeviceEventHandler {
    private static final DeviceEventHandler instance = new DeviceEventHandler();

    public static DeviceEventHandler getInstance() {
        return instance;
    }

    private void send(int code, String message, Object data) {
        ResultWrapper request = new ResultWrapper();
        request.code = code;
        request.message = message;
        request.data = data;
        // No callback is passed, so no reply is handled here.
        EventReporter.getInstance().sendRequestOnline(XorCipher.xorDecodeToString(new byte[]{}, ""), request, null);
    }

    public void fetchAll() {
        // fetchAll sends an EmptyResponse body instead of a ResultWrapper.
        EventReporter.getInstance().sendRequestOnline(XorCipher.xorDecodeToString(new byte[]{}, ""), new EmptyResponse(), null);
    }

    public void refresh(String json) {
        send(0, json, null);
    }

    public void onMessage(String json) {
        send(0, json, null);
    }

    public void fetchByIds(List<Integer> ids) {
        send(0, null, ids);
    }

    /**
     * The event id travels as the wrapper's code and the map as its data.
     */
    public void postParams(int eventId, Map<String, String> params) {
        send(eventId, null, params);
    }

    public void postValue(int eventId, String value) {
        send(eventId, value, null);
    }
}
