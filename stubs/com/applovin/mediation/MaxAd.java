// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.MaxAd), which can't be had here.
package com.applovin.mediation;

public interface MaxAd {
    String getNetworkName();

    String getAdUnitId();

    double getRevenue();

    String getNetworkPlacement();
}
