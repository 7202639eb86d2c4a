// Stand-in for the OMID SDK's state publisher (com.iab.omid.library.pubnativenet.publisher.AdSessionStatePublisher),
// which can't be had here: it keeps and prints the state it is given.
package com.iab.omid.library.pubnativenet.publisher;

import java.util.ArrayList;
import java.util.List;

public class AdSessionStatePublisher {
    public final List<String> published = new ArrayList<>();

    public void a(String state, long timestamp) {
        publish("a", state, timestamp);
    }

    public void b(String state, long timestamp) {
        publish("b", state, timestamp);
    }

    private void publish(String method, String state, long timestamp) {
        published.add(method + " " + state);
        System.out.println("OMID publish " + method + " @" + timestamp + ": " + state);
    }
}
