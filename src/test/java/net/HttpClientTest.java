/*
 * Tests HttpClient against the local ReportServer. A GET of /init and a form POST of /events give
 * the server's JSON bodies, and a malformed URL reaches the async callbacks' onFailure. A POST the
 * server refuses gives null. A new server is started and stopped around each test.
 */
package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.crypto.XorCipher;
import server.ReportServer;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private ReportServer server;

    @Before
    public void setUp() throws Exception {
        server = ReportServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // the init GET and the batch POST of EventQueue, built with the same hidden keys
    @Test
    public void uploadCallsReachTheReportingServer() throws Exception {
        // The same decoded key names both the JSON object and the field inside it in the server's
        // replies.
        String key = XorCipher.xorDecodeToString(new byte[]{}, "");
        // the last event id the server holds: none yet
        assertEquals(0, new JSONObject(HttpClient.fetchBody(server.getBaseUrl() + "/init")).getJSONObject(key).getLong(key));

        JSONArray events = new JSONArray().put(new JSONObject().put(XorCipher.xorDecodeToString(new byte[]{}, ""), 1));
        JSONObject batch = new JSONObject().put(XorCipher.xorDecodeToString(new byte[]{}, ""), events.toString());
        // no entry refused
        assertEquals(0, new JSONObject(HttpClient.postForm(server.getBaseUrl() + "/events", batch.toString()))
                .getJSONObject(key).getJSONArray(key).length());
        // The server now holds the one event, and /init reports 1 as the last event id.
        assertEquals(1, server.getEvents().size());
        assertEquals(1, new JSONObject(HttpClient.fetchBody(server.getBaseUrl() + "/init")).getJSONObject(key).getLong(key));
    }

    @Test
    public void malformedUrlReachesTheCallbacksAsFailures() {
        final List<IOException> failures = new ArrayList<>();
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failures.add(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
            }
        };
        HttpClient.fetchAsync("not a url", callback);
        HttpClient.postAsync("not a url", callback);
        // Both failures are counted as soon as the calls return, so a bad URL reaches onFailure on
        // the calling thread rather than later.
        assertEquals(2, failures.size());
    }

    @Test
    public void refusedPostGivesNull() {
        // The server refuses a body that is not JSON, and postForm gives null rather than
        // throwing.
        assertNull(HttpClient.postForm(server.getBaseUrl() + "/events", "not json"));
    }
}
