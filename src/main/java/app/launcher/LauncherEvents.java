/*
 * Holds event-name constants used by the launcher. Each one is decoded through XorCipher once,
 * when the class is initialized, so every read returns the same String instance.
 */
package app.launcher;

import app.crypto.XorCipher;

public class LauncherEvents {
    /**
     * Decoding runs in the static initializer, so an exception thrown by XorCipher here would
     * surface as an initialization error on first use of any constant.
     */
    public static final String appStart = XorCipher.xorDecodeToString(new byte[]{}, "");
    public static final String appGameStart = XorCipher.xorDecodeToString(new byte[]{}, "");
    public static final String empty = XorCipher.xorDecodeToString(new byte[]{}, "");
    public static final String frameLoginStart = XorCipher.xorDecodeToString(new byte[]{}, "");
    public static final String frameLoginSucceed = XorCipher.xorDecodeToString(new byte[]{}, "");
    public static final String frameSocketConnected = XorCipher.xorDecodeToString(new byte[]{}, "");
    public static final String frameSocketStart = XorCipher.xorDecodeToString(new byte[]{}, "");
    public static final String frameStart = XorCipher.xorDecodeToString(new byte[]{}, "");
    public static final String step = XorCipher.xorDecodeToString(new byte[]{}, "");

    public LauncherEvents() {
    }
}
