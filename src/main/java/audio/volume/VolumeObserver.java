/*
 * Tracks the music stream volume and reports it to a VolumeListener as a float produced by
 * VolumeScaler. register reads and reports the starting volume, then watches Settings.System for
 * changes. Each onChange rereads the volume and notifies only when it differs from the last
 * reported value. unregister stops the watching.
 */
package audio.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

/**
 * Watches the system volume through a {@link ContentObserver}.
 */
public final class VolumeObserver extends ContentObserver {

    private final Context context;
    private final VolumeListener listener;
    private final AudioManager audioManager;
    private final VolumeScaler scaler;
    /**
     * The value last handed to the listener; onChange compares new readings against it to drop
     * repeats.
     */
    private float lastVolume;

    public VolumeObserver(Handler handler,
                          Context ctx,
                          VolumeScaler scaler,
                          VolumeListener listener) {
        super(handler);
        this.context = ctx;
        this.audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        this.scaler = scaler;
        this.listener = listener;
    }

    /** Registers the observer and reports the volume it starts with. */
    public void register() {
        // The starting value is stored and reported before registration, so the listener hears the
        // current volume once even if no setting ever changes.
        lastVolume = readVolume();
        notifyVolume();
        // Passing true also matches descendant URIs, so a change to any system setting triggers
        // onChange, and hasChanged filters out the ones that leave the volume as it was.
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this);
    }

    public void unregister() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        float volume = readVolume();
        if (hasChanged(volume)) {
            lastVolume = volume;
            notifyVolume();
        }
    }

    private float readVolume() {
        int raw = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return scaler.scale(raw, max);
    }

    private boolean hasChanged(float v) {
        return v != lastVolume;
    }

    private void notifyVolume() {
        listener.onVolumeChanged(lastVolume);
    }
}
