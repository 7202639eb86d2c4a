// Stand-in for the game's scripts (run by the engine stand-ins): plays the script file named by the system
// property `game.script`, one call a line, `methodName [args as a JSON array]`, by calling the
// static method of `app.bridge.JsBridge` with that name and count of arguments, as the engine does
// through reflection. Lines starting with '#' are comments. A `null` argument stands for the LayaAir
// callback object. The game makes one call a second.
package com.cocos.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public final class GameScript {
    private static final String BRIDGE = "app.bridge.JsBridge";

    private GameScript() {
    }

    /** Plays the script named by {@code game.script}, if any, one line a second on the main looper. */
    public static void play(Activity activity) {
        String path = System.getProperty("game.script");
        if (path == null || path.isEmpty()) {
            return;
        }
        try {
            List<String> lines = Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
            Handler handler = new Handler(Looper.getMainLooper());
            long delay = 0;
            for (String line : lines) {
                final String call = line.trim();
                if (!call.isEmpty() && !call.startsWith("#")) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callLine(call);
                        }
                    }, delay);
                    delay += 1000;
                }
            }
        } catch (Exception e) {
            System.out.println("[game] cannot read script " + path + ": " + e);
        }
    }

    /** Calls one line of a script; returns what the bridge method returned. */
    public static Object callLine(String line) {
        int space = line.indexOf(' ');
        String name = space < 0 ? line : line.substring(0, space);
        try {
            JSONArray args = new JSONArray(space < 0 ? "[]" : line.substring(space + 1));
            for (Method method : Class.forName(BRIDGE).getMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length()) {
                    Object[] values = new Object[args.length()];
                    Class<?>[] types = method.getParameterTypes();
                    for (int i = 0; i < values.length; i++) {
                        values[i] = convert(types[i], args.isNull(i) ? null : args.get(i));
                    }
                    Object result = method.invoke(null, values);
                    System.out.println("[game] " + line + (method.getReturnType() == void.class ? "" : " -> " + result));
                    return result;
                }
            }
            System.out.println("[game] no bridge method " + name + " with " + args.length() + " arguments");
        } catch (Exception e) {
            System.out.println("[game] " + line + " failed: " + (e.getCause() != null ? e.getCause() : e));
        }
        return null;
    }

    private static Object convert(Class<?> type, Object value) {
        if (value == null) {
            return type == String.class ? null : new Object();
        }
        String text = String.valueOf(value);
        if (type == int.class) {
            return Integer.parseInt(text);
        } else if (type == long.class) {
            return Long.parseLong(text);
        } else if (type == float.class) {
            return Float.parseFloat(text);
        } else if (type == double.class) {
            return Double.parseDouble(text);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(text);
        }
        return type == String.class ? text : value;
    }
}
