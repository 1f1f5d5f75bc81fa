/*
 * Stand-in for the ad SDK core's com.jalreza.util.Log (the core is not served anywhere): writes to
 * the Android log.
 */
package com.jalreza.util;

public final class Log {
    private Log() {
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }
}
