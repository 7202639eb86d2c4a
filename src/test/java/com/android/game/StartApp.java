/*
 * Runs the whole app once for watching rather than asserting anything. The report and game servers
 * start once for the class and stop after it. The Activity is set up, the main looper is advanced
 * a second at a time for game.seconds seconds (40 by default), and then the Activity goes through
 * pause, stop and destroy.
 */
package com.android.game;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.GameServer;
import server.ReportServer;

/**
 * The app's start under Robolectric (README): the server stand-ins on localhost, then the Application and the
 * game Activity through its lifecycle, while the engine stand-in plays the script named by -Dgame.script.
 * Run by name only (mvn -Dtest=StartApp), not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static ReportServer reportServer;
    private static GameServer gameServer;

    @BeforeClass
    public static void startServers() throws Exception {
        reportServer = ReportServer.start();
        gameServer = GameServer.start();
    }

    @AfterClass
    public static void stopServers() {
        reportServer.stop();
        gameServer.stop();
    }

    @Test
    public void run() throws Exception {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        for (int second = 0; second < Integer.getInteger("game.seconds", 40); second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // The real 100 ms sleep gives the servers and other background threads time to answer,
            // since idling only moves Robolectric's clock.
            Thread.sleep(100);
        }
        game.pause().stop().destroy();
        // A last idle runs whatever the teardown posted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
