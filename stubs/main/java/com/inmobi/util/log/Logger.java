/*
 * Stand-in for com.inmobi.util.log.Logger of the ad SDK core (not served by any registry): writes
 * to the Android log.
 */
package com.inmobi.util.log;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String tag, String message, Exception e) {
        Log.d(tag, message, e);
    }
}
