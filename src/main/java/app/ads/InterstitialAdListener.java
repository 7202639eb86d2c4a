/*
 * Callback set for an InterstitialAd's load, show and close events.
 */
package app.ads;

public interface InterstitialAdListener {
    void onAdLoaded(InterstitialAd interstitialAd);

    void onAdShown(InterstitialAd interstitialAd);

    void onAdClosed(InterstitialAd interstitialAd);
}
