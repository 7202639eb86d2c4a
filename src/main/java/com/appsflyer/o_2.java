package com.appsflyer;

/** An owned item sent to the game: its key and its time in milliseconds. */
public class o_2 {
    public String a;
    public long b;
}
