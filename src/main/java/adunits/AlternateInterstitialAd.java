/*
 * Adds nothing to DefaultInterstitialAd, so a second unit id gets the same load, show and reload
 * cycle.
 */
package adunits;

import android.content.Context;

/** The capped interstitial unit TaskManager makes for its second unit id; it works as the default one. */
public class AlternateInterstitialAd extends DefaultInterstitialAd {
    public AlternateInterstitialAd(Context context, String adId) {
        super(context, adId);
    }
}
