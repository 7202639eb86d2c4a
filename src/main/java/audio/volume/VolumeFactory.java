/*
 * Hands out a new VolumeScaler on every create call, with no shared state.
 */
package audio.volume;

public class VolumeFactory {

    public VolumeScaler create() {
        return new VolumeScaler();
    }
}
