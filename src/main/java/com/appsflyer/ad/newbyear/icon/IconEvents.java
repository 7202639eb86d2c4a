/*
 * Holds nine string constants, each decrypted once in the static initializer when the class is
 * first loaded.
 */
package com.appsflyer.ad.newbyear.icon;

import app.crypto.XorCipher;

public class IconEvents {
    public static final String impressionType;
    public static final String clickType;
    public static final String rewardedType;
    public static final String rewardedClickType;
    public static final String emptyType;
    public static final String storeType;
    public static final String urlType;
    public static final String boxType;
    public static final String appluckType;

    static {
        // All nine values are decrypted together during class initialization, so first touching
        // any one field costs all nine decryptions.
        impressionType = XorCipher.decrypt(new byte[]{}, "");
        clickType = XorCipher.decrypt(new byte[]{}, "");
        rewardedType = XorCipher.decrypt(new byte[]{}, "");
        rewardedClickType = XorCipher.decrypt(new byte[]{}, "");
        emptyType = XorCipher.decrypt(new byte[]{}, "");
        storeType = XorCipher.decrypt(new byte[]{}, "");
        urlType = XorCipher.decrypt(new byte[]{}, "");
        boxType = XorCipher.decrypt(new byte[]{}, "");
        appluckType = XorCipher.decrypt(new byte[]{}, "");
    }
}
