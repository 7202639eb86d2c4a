package ads.max;

public interface AdEventListener {
    void onAdDisplayed(String adUnitId);

    void onAdHidden(String adUnitId);

    void onAdClicked(String adUnitId);

    void onAdLoaded(String adUnitId);

    void onAdLoadFailed(String adUnitId);

    void onAdRewarded(String adUnitId);
}
