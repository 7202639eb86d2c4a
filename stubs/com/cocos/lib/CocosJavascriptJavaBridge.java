// Stand-in for Cocos Creator's Java-to-JS bridge: prints and keeps each string the game's script would receive.
package com.cocos.lib;

import java.util.ArrayList;
import java.util.List;

public class CocosJavascriptJavaBridge {
    public static final List<String> received = new ArrayList<>();

    public static void evalString(String js) {
        received.add(js);
        System.out.println("[game] evalString(" + js + ")");
    }
}
