// Stand-in for cocos2d-x's Java-to-JS bridge: prints and keeps each string the game's script would receive.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> received = new ArrayList<>();

    /**
     * Unlike the native cocos2d-x call, no JavaScript runs and 0 is always returned.
     */
    public static int evalString(String js) {
        received.add(js);
        System.out.println("[game] cocos2dx evalString(" + js + ")");
        return 0;
    }
}
