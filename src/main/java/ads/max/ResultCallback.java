/*
 * Single-method callback that hands back one string result.
 */
package ads.max;

public interface ResultCallback {
    void onResult(String result);
}
