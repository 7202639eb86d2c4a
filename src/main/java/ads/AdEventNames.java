/*
 * Holds the ad type and event name strings that the ad wrappers pass to AdRevenueTracker, each
 * decoded once by XorCipher.xorDecodeToString when the class is first loaded. The fields are
 * static final, so if any decode throws, the first read of any constant fails with a class
 * initialization error.
 */
package ads;

import app.crypto.XorCipher;

public class AdEventNames {
    public static final String bannerType = XorCipher.xorDecodeToString(
            new byte[]{   },
            ""
    );

    public static final String nativeType = XorCipher.xorDecodeToString(
            new byte[]{   },
            ""
    );

    public static final String interstitialType = XorCipher.xorDecodeToString(
            new byte[]{   },
            ""
    );

    public static final String videoType = XorCipher.xorDecodeToString(
            new byte[]{   },
            ""
    );

    public static final String requestEvent = XorCipher.xorDecodeToString(
            new byte[]{   },
            ""
    );

    public static final String impressionEvent = XorCipher.xorDecodeToString(
            new byte[]{   },
            ""
    );

    public static final String clickEvent = XorCipher.xorDecodeToString(
            new byte[]{   },
            ""
    );

    public static final String revenueEvent = XorCipher.xorDecodeToString(
            new byte[]{   },
            ""
    );

    /**
     * Each constant is decoded on its own, so declaring this type after the event names creates no
     * ordering dependency between fields.
     */
    public static final String rewardedType = XorCipher.xorDecodeToString(
            new byte[]{   },
            ""
    );
    public static final String closeEvent = XorCipher.xorDecodeToString(
            new byte[]{   },
            ""
    );
}
