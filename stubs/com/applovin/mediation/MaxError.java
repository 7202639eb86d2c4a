// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.MaxError), which can't be had here.
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();

    String getAdLoadFailureInfo();
}
