package ch.privotix.privotix.utils.debug;

import android.util.Log;

/**
 * Writes to the Android log: e at error level, f as a failure (what a terrible failure).
 */
public class LLog {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void f(String tag, String msg) {
        Log.wtf(tag, String.valueOf(msg));
    }
}
