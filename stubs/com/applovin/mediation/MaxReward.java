// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.MaxReward), which can't be had here.
package com.applovin.mediation;

public interface MaxReward {
}
