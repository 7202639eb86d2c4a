/*
 * Drives VibrationHelper.vibrateFromJson with a JSON object whose pattern array sits under a key
 * from XorCipher. It checks through Robolectric's vibrator shadow that the pattern reaches the
 * vibrator and that cancelVibration stops it. withVibrator wraps the application so that every
 * service lookup, including one made through the application context, resolves to the test's
 * Vibrator. The second test only requires that a decimal pattern entry lets no exception escape
 * vibrateFromJson.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Vibrator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.crypto.XorCipher;

@RunWith(RobolectricTestRunner.class)
public class VibrationHelperTest {

    // The vibrator's service name is a hidden string (VibrationHelper.java:28), so the app's lookup finds no
    // service; this context hands the vibrator to that lookup.
    private static Context withVibrator(final Vibrator vibrator) {
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Context getApplicationContext() {
                // Returning the wrapper itself means a helper that switches to the application
                // context still reaches the overriding getSystemService.
                return this;
            }

            @Override
            public Object getSystemService(String name) {
                return vibrator;
            }
        };
    }

    @Test
    public void jsonPatternReachesTheVibratorAndCancelStopsIt() throws Exception {
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        JSONObject json = new JSONObject();
        json.put(XorCipher.xorDecodeToString(new byte[]{72, 82, 77, 68, 4, 22, 86}, ""),
                new JSONArray().put(0).put(200).put(100).put(300));
        Context context = withVibrator(vibrator);

        VibrationHelper.vibrateFromJson(context, json.toString(), -1);

        assertTrue(shadowOf(vibrator).isVibrating());
        // The array arrives unchanged as the platform's alternating off and on durations in
        // milliseconds, starting with 0 ms of delay.
        assertArrayEquals(new long[]{0, 200, 100, 300}, shadowOf(vibrator).getPattern());

        VibrationHelper.cancelVibration(context);
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void decimalEntryInAJsonPatternDoesNotCrashTheCaller() throws Exception {
        JSONObject json = new JSONObject();
        json.put(XorCipher.xorDecodeToString(new byte[]{72, 82, 77, 68, 4, 22, 86}, ""), new JSONArray().put(0).put(200.5));
        // There is no assertion: the test passes as long as the entry 200.5 causes no exception to
        // escape.
        VibrationHelper.vibrateFromJson(RuntimeEnvironment.getApplication(), json.toString(), -1);
    }
}
