package com.appsflyer;

/** An item sent to the game: its key and its source. */
public class f_2 {
    public String a;
    public String b;
}
