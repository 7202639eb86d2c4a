/*
 * Divides the step by max, so 3 of 15 gives 0.2; a max of zero or less gives 0.
 */
package audio.volume;

/**
 * Turns a stream's volume step into a level from 0 to 1.
 */
public class VolumeScaler {

    public float scale(int raw, int max) {
        return max > 0 ? (float) raw / max : 0f;
    }
}
