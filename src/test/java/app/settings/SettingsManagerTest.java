/*
 * Shows that DeviceInfo.getAppId returns the package name by default, and returns the
 * SettingsManager channel once the app's metadata sets stored_settings to true.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.appsflyer.AppGlobals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.crypto.XorCipher;
import app.util.DeviceInfo;

@RunWith(RobolectricTestRunner.class)
public class SettingsManagerTest {

    @Test
    public void appIdIsTheChannelOnlyWithStoredSettings() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobals.init(app);
        SettingsManager.getInstance().init();
        String channel = SettingsManager.getInstance().getChannel();
        assertEquals(XorCipher.decode(new byte[]{}, ""), channel);

        assertEquals(app.getPackageName(), DeviceInfo.getAppId(app));

        Bundle metaData = new Bundle();
        metaData.putBoolean("stored_settings", true);
        // The metadata is written straight into Robolectric's mutable package info, so the next
        // metadata read in this test sees it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        assertEquals(channel, DeviceInfo.getAppId(app));
    }
}
