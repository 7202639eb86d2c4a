/*
 * Checks that DeviceInfo.isNetworkConnected follows the active network. It reports true with
 * Robolectric's default active network and false once that network is set to null.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    // The service name is a hidden string (DeviceInfo.java:354), so this context hands the
    // ConnectivityManager to the app's lookup.
    @Test
    public void networkConnectedFollowsTheActiveNetwork() {
        final ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The wrapper returns the ConnectivityManager for any service name, so the app's lookup
        // receives it whatever name it asks for.
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Object getSystemService(String name) {
                return cm;
            }
        };

        assertTrue(DeviceInfo.isNetworkConnected(context));

        shadowOf(cm).setActiveNetworkInfo(null);
        // Clearing the active network on the shadow is enough to flip the result; nothing else in
        // the context changes.
        assertFalse(DeviceInfo.isNetworkConnected(context));
    }
}
