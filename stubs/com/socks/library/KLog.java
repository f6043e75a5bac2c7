// Stand-in for KLog (com.socks.library): a thin logger over android.util.Log. Logging can be
// switched on/off with init(boolean); long messages are split into Log-sized chunks and json()
// pretty-prints JSON text when it parses.
package com.socks.library;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class KLog {
    private static final String DEFAULT_TAG = "KLog";
    private static final int CHUNK = 3000;
    private static volatile boolean sShowLog = true;

    private KLog() {
    }

    public static void init(boolean isShowLog) {
        sShowLog = isShowLog;
    }

    public static void e(Object msg) {
        print(Log.ERROR, DEFAULT_TAG, String.valueOf(msg));
    }

    public static void e(String tag, Object... objects) {
        print(Log.ERROR, tag, join(objects));
    }

    public static void i(String tag, Object... objects) {
        print(Log.INFO, tag, join(objects));
    }

    public static void d(String tag, Object... objects) {
        print(Log.DEBUG, tag, join(objects));
    }

    public static void json(String tag, String json) {
        print(Log.DEBUG, tag, prettyJson(json));
    }

    private static String join(Object[] objects) {
        if (objects == null) {
            return "null";
        }
        if (objects.length == 0) {
            return "";
        }
        if (objects.length == 1) {
            return String.valueOf(objects[0]);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < objects.length; i++) {
            sb.append("Param[").append(i).append("] = ").append(objects[i]).append('\n');
        }
        return sb.toString();
    }

    private static String prettyJson(String json) {
        if (json == null) {
            return "null";
        }
        String text = json.trim();
        try {
            if (text.startsWith("{")) {
                return new JSONObject(text).toString(4);
            }
            if (text.startsWith("[")) {
                return new JSONArray(text).toString(4);
            }
        } catch (JSONException ignored) {
            // not JSON: logged as it is
        }
        return json;
    }

    /**
     * Messages are printed as they are, with no caller file, line or method added, unlike KLog,
     * which puts the calling location in front of each log.
     */
    private static void print(int priority, String tag, String msg) {
        if (!sShowLog) {
            return;
        }
        String t = tag == null ? DEFAULT_TAG : tag;
        String m = msg == null ? "null" : msg;
        for (int start = 0; start < m.length() || start == 0; start += CHUNK) {
            Log.println(priority, t, m.substring(start, Math.min(m.length(), start + CHUNK)));
            if (m.length() == 0) {
                break;
            }
        }
    }
}
