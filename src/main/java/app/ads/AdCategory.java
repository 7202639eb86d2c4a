/*
 * Holds two string constants, each decoded once by the static initializer when the class loads.
 */
package app.ads;

import app.crypto.XorCipher;

public class AdCategory {
    public static final String MEDIATION;
    public static final String MISC;

    static {
        MEDIATION = XorCipher.xorDecodeToString(new byte[]{}, "");
        MISC = XorCipher.xorDecodeToString(new byte[]{}, "");
    }
}
