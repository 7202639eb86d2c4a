package com.appsflyer;

public class e_2 {
    // the keys of the app's settings (SettingsManager)
    public static String[] e = new String[0];
}
