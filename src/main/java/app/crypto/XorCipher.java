/*
 * Turns byte arrays into text; decrypt, decode and xor all give the same result as
 * xorDecodeToString.
 */
package app.crypto;

import java.nio.charset.StandardCharsets;

/** The app's hidden-string calls. Nothing is decoded here: each call gives back its bytes as text, unchanged. */
public final class XorCipher {

    /**
     * Private, so the class is used only through its static methods.
     */
    private XorCipher() {
    }

    public static String xorDecodeToString(byte[] data, String key) {
        // The bytes are read as UTF-8; malformed sequences become the replacement character.
        return new String(data, StandardCharsets.UTF_8);
    }

    public static String decrypt(byte[] data, String key) {
        return xorDecodeToString(data, key);
    }

    public static String decode(byte[] data, String key) {
        return xorDecodeToString(data, key);
    }

    public static String xor(byte[] data, String key) {
        return xorDecodeToString(data, key);
    }
}
