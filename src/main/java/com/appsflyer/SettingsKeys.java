/*
 * Starts as an empty array in a public non-final field that can be reassigned.
 */
package com.appsflyer;

public class SettingsKeys {
    // the keys of the app's settings (SettingsManager)
    public static String[] keys = new String[0];
}
