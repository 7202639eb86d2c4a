/*
 * Exposes one constant string, assigned once in a static initializer from
 * XorCipher.xorDecodeToString.
 */
package app.support;

import app.crypto.XorCipher;

public class ReportKeys {
    public static final String reportErrorKey;
    static {
        reportErrorKey = XorCipher.xorDecodeToString(new byte[]{}, "");
    }
}
