/*
 * The fields are package-private with no accessors; the two times are longs, while showTime and
 * countdownSeconds are ints.
 */
package com.appsflyer.ad.newbyear.icon;

/**
 * One icon item of the server config, as IconManager.loadConfig reads it.
 */
public class AdData {
    String adId;
    String name;
    String description;
    String type;
    String targetType;
    String targetUrl;
    String targetStoreId;
    long startTime;
    long endTime;
    int showTime;
    String iconUrl;
    String title;
    String url;
    int countdownSeconds;
}
