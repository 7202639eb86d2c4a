// Stand-in for the Adjust SDK (com.adjust.sdk.Adjust), which can't be had here. Nothing in the app starts
// Adjust, so it has no device id yet: getAdid() gives null, as the SDK does before it has one.
package com.adjust.sdk;

public class Adjust {
    public static String getAdid() {
        return null;
    }
}
