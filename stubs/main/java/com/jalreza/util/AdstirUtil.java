/*
 * Stand-in for the ad SDK core's com.jalreza.util.AdstirUtil (the core is not served anywhere):
 * one id per install, and JavaScript's encodeURIComponent.
 */
package com.jalreza.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

public final class AdstirUtil {
    private AdstirUtil() {
    }

    public static String getUIID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.jalreza", Context.MODE_PRIVATE);
        String uid = prefs.getString("uiid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString("uiid", uid).commit();
        }
        return uid;
    }

    public static String encodeURIComponent(String value) {
        if (value == null) {
            return "";
        }
        try {
            // URLEncoder differs from encodeURIComponent in the space and in ! ' ( ) ~.
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("%21", "!")
                    .replace("%27", "'").replace("%28", "(").replace("%29", ")").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
