/*
 * A plain holder of four public strings; the price is kept as text.
 */
package com.appsflyer;

/** A product sent to the game: its id, a label, its price and its type. */
public class GameProduct {
    public String a;
    public String b;
    public String c;
    public String d;
}
