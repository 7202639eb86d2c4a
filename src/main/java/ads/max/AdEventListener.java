/*
 * Callback set for ad lifecycle events, each reporting the placement string involved.
 */
package ads.max;

public interface AdEventListener {
    void onAdDisplayed(String placement);

    void onAdHidden(String placement);

    void onAdClicked(String placement);

    void onAdLoaded(String placement);

    void onAdLoadFailed(String placement);

    void onAdRewarded(String placement);
}
