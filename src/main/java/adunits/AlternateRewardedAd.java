/*
 * Adds nothing to DefaultRewardedAd, so its unit id runs the same load, show and reload cycle.
 */
package adunits;

import android.content.Context;

/** The capped rewarded unit TaskManager makes for its second unit id; it works as the default one. */
public class AlternateRewardedAd extends DefaultRewardedAd {
    public AlternateRewardedAd(Context context, String adId) {
        super(context, adId);
    }
}
