/*
 * Starts loading one MAX interstitial in its constructor and turns the SDK's load callbacks into
 * calls on a LoadListener. A load succeeds through onSuccess and fails through onFailure, and
 * onError is used when creating or loading throws. state moves from LOADING to LOADED or FAILED
 * whatever the cancelled flag says, so getState stays accurate after cancel; only the listener
 * calls are held back. start does not check state itself; it only requires that an ad object was
 * made and that the request was not cancelled.
 */
package ad.waterfall;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import ads.AdResult;
import ads.InterstitialAd;
import ads.LoadListener;
import ads.Loadable;
import ads.max.AppUtils;

/**
 * Loads the interstitial of one placement (its ad unit id) as soon as it is made; {@link #start()} shows
 * the loaded ad, {@link #cancel()} drops it: a cancelled request reports nothing more.
 */
public class AdRequest implements Loadable {
    public enum State { LOADING, LOADED, FAILED }

    private final LoadListener listener;
    private InterstitialAd ad;
    private State state = State.LOADING;
    /**
     * Set only by cancel and never cleared. Each callback checks it, so a result that arrives
     * after cancel is dropped.
     */
    private boolean cancelled = false;

    public AdRequest(String placement, LoadListener listener) {
        this.listener = listener;
        try {
            // An exception from building the ad, setting its listener or calling loadAd lands in
            // the catch below.
            ad = new InterstitialAd(placement, AppUtils.getCurrentActivity());
            ad.setAdListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    state = State.LOADED;
                    if (!cancelled) {
                        AdRequest.this.listener.onSuccess(AdRequest.this, new AdResult(maxAd));
                    }
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    state = State.FAILED;
                    if (!cancelled) {
                        AdRequest.this.listener.onFailure(AdRequest.this, error.getCode(), error.getMessage());
                    }
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                }

                @Override
                public void onAdClicked(MaxAd maxAd) {
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
                }
            });
            ad.loadAd();
        } catch (Exception e) {
            // A throw is reported through onError with a null result, not through onFailure. ad
            // may already be assigned if the throw came after construction, and start checks only
            // ad and cancelled.
            state = State.FAILED;
            listener.onError(this, e, null);
        }
    }

    public State getState() {
        return state;
    }

    public void start() {
        if (ad != null && !cancelled) {
            ad.showAd();
        }
    }

    public void cancel() {
        cancelled = true;
    }
}
