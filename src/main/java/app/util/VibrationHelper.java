/*
 * Every method goes through a Vibrator cached on first use from the application context. Playback
 * methods check hasVibrator, use VibrationEffect on O and later and the older vibrate calls below
 * that, and swallow any exception. The int, JSON and plain pattern variants all end in
 * vibratePatternRepeat, with a repeat of -1 playing the pattern once.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import app.crypto.XorCipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Vibration: one-shot, with an amplitude, patterns (also from JSON) and cancel
 */

public class VibrationHelper {

    /**
     * A static cache filled from the first caller's application context. A null service lookup is
     * tried again on the next call.
     */
    private static Vibrator vibrator;

    public static void vibrate(Context context, long milliseconds) {
        vibrateWithAmplitude(context, milliseconds, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    private static Vibrator getVibrator(Context context) {
        if (vibrator == null) {
            vibrator = (Vibrator) context.getApplicationContext().getSystemService(XorCipher.xorDecodeToString(new byte[]{},""));
        }
        return vibrator;
    }

    /**
     * On O and later the amplitude must be 1 to 255 or DEFAULT_AMPLITUDE, and the duration must be
     * positive; a bad value throws and the exception is swallowed. Below O the amplitude is
     * ignored.
     */
    public static void vibrateWithAmplitude(Context context, long milliseconds, int amplitude) {
        try {
            Vibrator vibrator = getVibrator(context);
            if(vibrator!=null && vibrator.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, amplitude));
                } else {
                    vibrator.vibrate(milliseconds);
                }
            }
        } catch (Exception e) {
            // not reported
        }
    }

    public static void vibratePattern(Context context, long[] pattern) {
        vibratePatternRepeat(context, pattern, -1);
    }

    /**
     * Expects an object holding an array under a fixed key. Each element's string form is parsed
     * as a long, so [0,200,"100"] gives {0,200,100}. An element such as 1.5 throws
     * NumberFormatException, which is printed, and nothing vibrates.
     */
    public static void vibrateFromJson(Context context, String jsonPattern, int repeat) {
        try {
            JSONObject patternJson = new JSONObject(jsonPattern);
            JSONArray patternArray = patternJson.getJSONArray(XorCipher.xorDecodeToString(new byte[]{72,82,77,68,4,22,86},""));
            long[] longPatternArray = new long[patternArray.length()];
            for (int i = 0; i < patternArray.length(); i++) {
                longPatternArray[i] = Long.parseLong(patternArray.get(i).toString());
            }
            vibratePatternRepeat(context, longPatternArray, repeat);

        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty pattern does nothing; otherwise each int is widened to long.
     */
    public static void vibrateIntPattern(Context context, int[] pattern, int repeat) {
        if (pattern != null && pattern.length > 0) {
            long[] longPattern = new long[pattern.length];
            for (int i = 0; i < pattern.length; i++) {
                longPattern[i] = pattern[i];
            }
            vibratePatternRepeat(context, longPattern, repeat);
        }
    }

    /**
     * A pattern alternates off and on durations in milliseconds, starting with a delay. repeat is
     * the index to loop back to, for example {0,100,200} with repeat 1 loops from 100, and -1
     * plays once. An out-of-range index makes the platform throw, and the exception is swallowed.
     */
    public static void vibratePatternRepeat(Context context, long[] pattern, int repeat) {
        try {
            Vibrator vibrator = getVibrator(context);
            if(vibrator!=null && vibrator.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createWaveform(pattern, repeat));
                } else {
                    vibrator.vibrate(pattern, repeat);
                }
            }
        } catch (Exception e) {
            // not reported
        }
    }

    /**
     * On O and later the amplitudes array must match the pattern's length; below O the amplitudes
     * are ignored.
     */
    public static void vibratePatternWithAmplitudes(Context context, long[] pattern, int[] amplitudes, int repeat) {
        try {
            Vibrator vibrator = getVibrator(context);
            if(vibrator!=null && vibrator.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createWaveform(pattern, amplitudes, repeat != -1 ? repeat : -1));
                } else {
                    vibrator.vibrate(pattern, repeat);
                }
            }
        } catch (Exception e) {
            // not reported
        }
    }

    /**
     * Unlike the playback methods this skips the hasVibrator check, so a null Vibrator throws
     * inside the try and the exception is swallowed.
     */
    public static void cancelVibration(Context context) {
        try {
            Vibrator vibrator = getVibrator(context);
            vibrator.cancel();
        } catch (Exception e) {
            // not reported
        }
    }
}
