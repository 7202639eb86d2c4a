// Stand-in for LayaAir's Java-to-JS callback: prints and keeps each value handed back to the game's script.
package layaair.game.browser;

import java.util.ArrayList;
import java.util.List;

public class ExportJavaFunction {
    public static final List<Object> received = new ArrayList<>();

    public static void CallBackToJS(Object callback, String method, Object value) {
        received.add(value);
        System.out.println("[game] CallBackToJS(" + method + ", " + value + ")");
    }
}
