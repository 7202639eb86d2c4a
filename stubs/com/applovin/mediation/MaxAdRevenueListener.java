// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.MaxAdRevenueListener), which can't be had here.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
