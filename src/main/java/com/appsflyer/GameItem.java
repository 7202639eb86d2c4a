/*
 * A plain holder of two public strings, both null until set.
 */
package com.appsflyer;

/** An item sent to the game: its key and its source. */
public class GameItem {
    public String a;
    public String b;
}
