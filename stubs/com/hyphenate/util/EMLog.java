package com.hyphenate.util;

import android.util.Log;

/**
 * Stand-in for the chat service SDK's logger: writes to the Android log.
 */
public class EMLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
