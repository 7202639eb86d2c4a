/*
 * Route-name constants for a message protocol, grouped as connection, user goods and exchange,
 * IAP, subscription and notification routes, plus notify and response prefixes. Each value is
 * produced by XorCipher.xorDecodeToString during class initialization.
 */
package app.protocol;

import app.crypto.XorCipher;

public class MessageRoutes {
    // Connection routes
    public static final String CONN_TEST = XorCipher.xorDecodeToString(new byte[] { }, "");
    public static final String CONN_LOGIN = XorCipher.xorDecodeToString(new byte[] { }, "");

    // User goods and exchange order routes
    public static final String USER_GOODS_LIST = XorCipher.xorDecodeToString(new byte[] { }, "");
    public static final String USER_EXCHANGE_ORDER = XorCipher.xorDecodeToString(new byte[] { }, "");

    // User exchange list route
    public static final String USER_EXCHANGE_LIST = XorCipher.xorDecodeToString(new byte[] { }, "");

    /**
     * IAP order, callback and notify-ack routes, declared as separate constants like the other
     * groups.
     */
    public static final String USER_IAP_ORDER = XorCipher.xorDecodeToString(new byte[] { }, "");

    public static final String USER_IAP_CALLBACK = XorCipher.xorDecodeToString(new byte[] { }, "");


    public static final String USER_IAP_NOTIFY_ACK = XorCipher.xorDecodeToString(new byte[] { }, "");

    // User subscription routes
    public static final String USER_SUBSCRIBE_ORDER = XorCipher.xorDecodeToString(new byte[] { }, "");
    public static final String USER_SUBSCRIBE_CALLBACK = XorCipher.xorDecodeToString(new byte[] { }, "");

    // Notification and response prefixes
    public static final String NOTIFY_PREFIX = XorCipher.xorDecodeToString(new byte[] { }, "");
    public static final String RESPONSE_PREFIX = XorCipher.xorDecodeToString(new byte[] { }, "");

    // Notification routes
    public static final String NOTIFY_UPDATE_USER_INFO = XorCipher.xorDecodeToString(new byte[] { }, "");
    public static final String NOTIFY_UPDATE_USER_EXCHANGE = XorCipher.xorDecodeToString(new byte[] { }, "");
    public static final String NOTIFY_UPDATE_USER_IAP = XorCipher.xorDecodeToString(new byte[] { }, "");
    public static final String NOTIFY_UPDATE_USER_SUBSCRIBE = XorCipher.xorDecodeToString(new byte[] { }, "");

}
