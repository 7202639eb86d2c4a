// Stand-in for the Play Install Referrer library (com.android.installreferrer.api). The Play Store's service
// can't be had here: the referrer it reports comes from the run, system property "install.referrer".
// Without it the service is unavailable. The install is taken to begin when the connection is made.
package com.android.installreferrer.api;

import android.content.Context;

public class InstallReferrerClient {

    public static final class InstallReferrerResponse {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;

        private InstallReferrerResponse() {
        }
    }

    public static final class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    private ReferrerDetails details;

    private InstallReferrerClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Answers the listener before returning, unlike the real client, which answers once its
     * service binds.
     */
    public void startConnection(InstallReferrerStateListener listener) {
        String referrer = System.getProperty("install.referrer");
        if (referrer == null) {
            listener.onInstallReferrerSetupFinished(InstallReferrerResponse.SERVICE_UNAVAILABLE);
            return;
        }
        // The click time is always 0 here, where the real service gives the click's time.
        details = new ReferrerDetails(referrer, 0, System.currentTimeMillis() / 1000);
        listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK);
    }

    public ReferrerDetails getInstallReferrer() {
        if (details == null) {
            throw new IllegalStateException("Service not connected");
        }
        return details;
    }

    public void endConnection() {
        details = null;
    }
}
