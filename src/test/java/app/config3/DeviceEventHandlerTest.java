/*
 * Starts a local GameServer and points the bridge at it through the game.server.url system
 * property. It then sends a key-value pair and a plain message through JsBridge, each with its
 * numeric code, and waits until the server has recorded two requests before checking each code and
 * value.
 */
package app.config3;

import static server.GameServerFixture.await;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.bridge.JsBridge;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceEventHandlerTest {
    private GameServer server;

    @After
    public void tearDown() {
        server.stop();
        // Clearing the property after each test keeps a later test from picking up this server's
        // URL.
        System.clearProperty("game.server.url");
    }

    @Test
    public void gameEventsReachTheGameServerWithTheirIds() throws Exception {
        server = GameServer.start();
        System.setProperty("game.server.url", server.getBaseUrl());

        JsBridge.putConfigPair(7, "level", "3");
        JsBridge.putConfigEntry(8, "boss");
        // Delivery happens off the calling thread, so the test polls the recorded requests instead
        // of asserting straight after the two calls.
        await(() -> server.getReceived().size() >= 2);

        String received = server.getReceived().toString();
        // the pair's key and value are put under one collapsed hidden key: the value stays
        assertTrue(received, received.contains("\"code\":7") && received.contains("\"3\""));
        assertTrue(received, received.contains("\"code\":8") && received.contains("\"message\":\"boss\""));
    }
}
