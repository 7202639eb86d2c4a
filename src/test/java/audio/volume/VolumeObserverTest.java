/*
 * Checks under Robolectric that a registered VolumeObserver hands its listener the music stream
 * volume as a fraction of the maximum. It reports once on register, and again after a settings
 * change that alters the volume, but not after one that leaves it unchanged.
 */
package audio.volume;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VolumeObserverTest {

    @Test
    public void listenerGetsScaledVolumeOnRegisterAndOnSettingsChange() {
        Application app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Starting at full volume makes the value reported on register max/max, which is the 1
        // asserted below.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        List<Float> heard = new ArrayList<>();

        new VolumeObserver(new Handler(Looper.getMainLooper()), app,
                new VolumeFactory().create(), heard::add).register();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        // The observer reacts to a content change on the system settings URI. Idling the main
        // looper runs its Handler, so the listener then gets 0/max = 0.
        app.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A change that leaves the volume as it was is not passed on.
        app.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, heard.size());
        assertEquals(1f, heard.get(0), 0f);
        assertEquals(0f, heard.get(1), 0f);
    }
}
