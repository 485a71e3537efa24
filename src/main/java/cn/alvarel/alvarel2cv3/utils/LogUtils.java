/*
 * Sends messages to the Android log under one shared tag, at info or debug level.
 */
package cn.alvarel.alvarel2cv3.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "alvarel2c";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
