// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.MaxAdViewAdListener), which can't be had here.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
