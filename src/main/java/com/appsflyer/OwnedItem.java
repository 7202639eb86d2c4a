/*
 * Two public fields; the long time stays zero until set.
 */
package com.appsflyer;

/** An owned item sent to the game: its key and its time in milliseconds. */
public class OwnedItem {
    public String a;
    public long b;
}
