/*
 * Reports each ad lifecycle or revenue callback to several trackers. trackAdRevenue is the entry
 * point. It maps the mediation network name, passes the full ad details to
 * TrackerFacade.trackRevenueDetailed, then sends a combined event name through sendAdEvent. For
 * one ad format only, it also sends a small JSON payload. The wrappers call it from their SDK
 * listeners, and trackAdRevenueObject lets callers without the MaxAd type pass the ad as an
 * Object.
 */
package ads;

import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.appsflyer.AppGlobals;

import org.json.JSONObject;

import app.crypto.XorCipher;
import app.device.TrackerFacade;

public class AdRevenueTracker {

    /**
     * Tag used only by mapNetworkName when it logs a network name it does not recognize.
     */
    private static String logTag = XorCipher.xorDecodeToString(
            new byte[]{},
            ""
    );

    private static void recordAdPair(String adType, String eventType) {
    }

    /**
     * Builds one name by joining eventType, a decoded separator and adFormat. For example,
     * eventType "X" and format "Y" give X, then the separator, then Y. Each tracker call has its
     * own try block, so a failure in the first still lets the second run.
     */
    private static void sendAdEvent(String eventType, String adFormat, String networkName) {
        recordAdPair(adFormat, eventType);
        String attributeEventName = eventType + XorCipher.xorDecodeToString(new byte[]{}, "") + adFormat;
        try {
            com.appsflyer.b.a(attributeEventName);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Receives the same combined name as the call above, plus the mapped network name, so
            // both calls report matching events.
            com.appsflyer.a_2.a(
                    AppGlobals.getApplication(),
                    attributeEventName,
                    networkName
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a mediation network name to the name reported to the trackers.
     * Unknown names are logged and returned unchanged.
     */
    public static String mapNetworkName(String network) {
        // Every call decodes its constants again, across thirty ordered pairs. The first match
        // returns, so if two candidates decoded to the same text, only the earlier mapping would
        // take effect. A null network throws NullPointerException here.
        if (network.equals(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
            return XorCipher.xorDecodeToString(new byte[]{}, "");
        }
        if (network.equals(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
            return XorCipher.xorDecodeToString(new byte[]{}, "");
        }
        if (network.equals(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
            return XorCipher.xorDecodeToString(new byte[]{}, "");
        }
        if (network.equals(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
            return XorCipher.xorDecodeToString(new byte[]{}, "");
        }
        if (network.equals(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
            return XorCipher.xorDecodeToString(new byte[]{}, "");
        }
        if (network.equals(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
            return XorCipher.xorDecodeToString(new byte[]{}, "");
        }
        if (network.equals(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
            return XorCipher.xorDecodeToString(new byte[]{}, "");
        }
        if (network.equals(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
            return XorCipher.xorDecodeToString(new byte[]{}, "");
        }
        if (network.equals(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
            return XorCipher.xorDecodeToString(new byte[]{}, "");
        }
        if (network.equals(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
            return XorCipher.xorDecodeToString(new byte[]{}, "");
        }
        if (network.equals(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
            return XorCipher.xorDecodeToString(new byte[]{}, "");
        }
        if (network.equals(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
            return XorCipher.xorDecodeToString(new byte[]{}, "");
        }
        if (network.equals(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
            return XorCipher.xorDecodeToString(new byte[]{}, "");
        }
        if (network.equals(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
            return XorCipher.xorDecodeToString(new byte[]{}, "");
        }
        if (network.equals(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
            return XorCipher.xorDecodeToString(new byte[]{}, "");
        }
        if (network.equals(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
            return XorCipher.xorDecodeToString(new byte[]{}, "");
        }
        if (network.equals(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
            return XorCipher.xorDecodeToString(new byte[]{}, "");
        }
        if (network.equals(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
            return XorCipher.xorDecodeToString(new byte[]{}, "");
        }
        if (network.equals(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
            return XorCipher.xorDecodeToString(new byte[]{}, "");
        }
        if (network.equals(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
            return XorCipher.xorDecodeToString(new byte[]{}, "");
        }
        if (network.equals(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
            return XorCipher.xorDecodeToString(new byte[]{}, "");
        }
        if (network.equals(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
            return XorCipher.xorDecodeToString(new byte[]{}, "");
        }
        if (network.equals(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
            return XorCipher.xorDecodeToString(new byte[]{}, "");
        }
        if (network.equals(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
            return XorCipher.xorDecodeToString(new byte[]{}, "");
        }
        if (network.equals(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
            return XorCipher.xorDecodeToString(new byte[]{}, "");
        }
        if (network.equals(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
            return XorCipher.xorDecodeToString(new byte[]{}, "");
        }
        if (network.equals(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
            return XorCipher.xorDecodeToString(new byte[]{}, "");
        }
        if (network.equals(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
            return XorCipher.xorDecodeToString(new byte[]{}, "");
        }
        if (network.equals(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
            return XorCipher.xorDecodeToString(new byte[]{}, "");
        }
        if (network.equals(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
            return XorCipher.xorDecodeToString(new byte[]{}, "");
        }
        // Reached only when no candidate matched. The unmatched name is appended to the log
        // message so new networks can be spotted.
        Log.e(
            logTag,
            XorCipher.xorDecodeToString(
                new byte[]{},
                ""
            ) + network
        );
        // Unknown networks pass through unchanged, so callers always get a non-null name for a
        // non-null input.
        return network;
    }

    /**
     * Called from the wrappers' display, hide, click and revenue-paid callbacks with a format and
     * event constant. No exception handling covers the mapping or the detailed tracker call. A
     * null network name or any failure there reaches the SDK callback, and the later steps are
     * skipped.
     */
    public static void trackAdRevenue(
            final String adFormat,
            final String eventType,
            MaxAd ad
    ) {

        String mappedNetworkName = mapNetworkName(ad.getNetworkName());

        // The ad unit ID appears in two argument positions, with decoded constants as labels
        // between the values. The argument order must match TrackerFacade.trackRevenueDetailed's
        // parameter order.
        TrackerFacade.trackRevenueDetailed(
                XorCipher.xorDecodeToString(
                        new byte[]{},
                        ""
                ),
                eventType,
                ad.getAdUnitId(),
                XorCipher.xorDecodeToString(
                        new byte[]{},
                        ""
                ),
                adFormat,
                ad.getRevenue(),
                XorCipher.xorDecodeToString(
                        new byte[]{},
                        ""
                ),
                ad.getAdUnitId(),
                mappedNetworkName,
                ad.getNetworkPlacement()
        );

        // Uses the mapped name, not the raw SDK name, so every tracker sees the same network
        // label.
        sendAdEvent(eventType, adFormat, mappedNetworkName);

        try {
            // TextUtils.equals treats two nulls as equal and a single null as unequal, so a null
            // adFormat never matches this decoded constant.
            if (TextUtils.equals(adFormat, XorCipher.xorDecodeToString(
                    new byte[]{},
                    ""
            ))) {
                // The payload carries exactly two entries: the event type and the ad's revenue.
                JSONObject payload = new JSONObject();
                payload.put(
                        XorCipher.xorDecodeToString(
                                new byte[]{},
                                ""
                        ),
                        eventType
                );
                payload.put(
                        XorCipher.xorDecodeToString(
                                new byte[]{},
                                ""
                        ),
                        ad.getRevenue()
                );
                // Any exception in this block is discarded and never reaches the SDK callback.
                // That includes the JSONException that JSONObject.put throws for a NaN or infinite
                // revenue.
                com.appsflyer.d_2.a(payload.toString());
            }
        } catch (Exception e) {
        }
    }

    public static void trackAdRevenueObject(
        final String adFormat,
        final String eventType,
        Object object
    ) {
        // The cast throws ClassCastException for any object that is not a MaxAd. A null object
        // fails later, with NullPointerException, when trackAdRevenue reads the network name.
        trackAdRevenue(adFormat,eventType,(MaxAd)object);
    }

}
