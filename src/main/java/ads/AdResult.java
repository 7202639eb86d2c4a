/*
 * Holds the loaded MaxAd in one final field, so listener callbacks can carry it.
 */
package ads;

import com.applovin.mediation.MaxAd;

/** The ad a load brought. */
public class AdResult {
    public final MaxAd ad;

    public AdResult(MaxAd ad) {
        this.ad = ad;
    }
}
