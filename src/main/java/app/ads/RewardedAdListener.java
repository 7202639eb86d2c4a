/*
 * Callback set for a RewardedAd's load, load failure, show and close events.
 */
package app.ads;

public interface RewardedAdListener {
    void onAdLoaded(RewardedAd rewardedAd);

    void onAdFailedToLoad(RewardedAd rewardedAd);

    void onAdShown(RewardedAd rewardedAd);

    void onAdClosed(RewardedAd rewardedAd);
}
