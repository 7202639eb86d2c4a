// Stand-in for the Play Install Referrer library (com.android.installreferrer.api), whose service is the
// Play Store's and can't be had here.
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
