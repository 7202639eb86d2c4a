/*
 * Feeds an install referrer in through the install.referrer system property. It checks that
 * InstallReferrerHelper.connect stores the referrer in preferences, keeps it and passes it to the
 * registered callback. It also checks that a service disconnect arriving after the referrer is
 * handled schedules no new connection. The property is cleared after each test so that one test's
 * referrer cannot reach the next.
 */
package app.referrer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.concurrent.TimeUnit;

import com.appsflyer.a_2;
import com.appsflyer.AppGlobals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import app.crypto.XorCipher;
import app.util.AppHelper;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerHelperTest {

    @After
    public void clearReferrer() {
        System.clearProperty("install.referrer");
    }

    @Test
    public void referrerIsLoggedStoredAndHandedOn() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobals.init(app);
        System.setProperty("install.referrer", "utm_source=store&utm_medium=organic");
        // A one-element array lets the anonymous callback record the referrer it was handed.
        final String[] handed = new String[1];
        InstallReferrerHelper helper = InstallReferrerHelper.getInstance();
        helper.setCallback(new EnvironmentChecks() {
            @Override
            public void handleReferrer(String referrer) {
                handed[0] = referrer;
            }
        });
        // the app's own start logs first when the tracker starts afresh
        ShadowLog.clear();

        helper.connect(app);

        // The referrer is read back from preferences under a key from XorCipher.
        assertEquals("utm_source=store&utm_medium=organic",
                AppHelper.getStringPref(app, XorCipher.xorDecodeToString(new byte[]{}, ""), ""));
        assertEquals("utm_source=store&utm_medium=organic", helper.getReferrer());
        assertEquals("utm_source=store&utm_medium=organic", handed[0]);
        // the parameter names are hidden strings, so no parameter is picked out of the referrer
        assertTrue(ShadowLog.getLogsForTag(a_2.TAG).get(0).msg.endsWith(" params {}"));
    }

    // once the referrer is handled, a lost service connection is not made again
    @Test
    public void noReconnectAfterTheReferrerIsHandled() {
        System.setProperty("install.referrer", "utm_source=store");
        // referrerHandled is static and shared by every helper, so the listener built below sees
        // it.
        InstallReferrerHelper.referrerHandled = true;
        ShadowLog.clear();

        new InstallReferrerHelper.ReferrerStateListener(InstallReferrerHelper.getInstance(), RuntimeEnvironment.getApplication())
                .onInstallReferrerServiceDisconnected();
        // Advancing the looper's clock by 180 s runs any delayed reconnect that was posted; none
        // may log the referrer params line.
        ShadowLooper.idleMainLooper(180, TimeUnit.SECONDS);

        assertTrue(ShadowLog.getLogsForTag(a_2.TAG).stream().noneMatch(l -> l.msg.endsWith(" params {}")));
    }
}
