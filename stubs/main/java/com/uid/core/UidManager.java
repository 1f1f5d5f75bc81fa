/*
 * Stand-in for com.uid.core.UidManager, an outside library of the ad SDK that no registry serves.
 * Keeps one random id per install in SharedPreferences.
 */
package com.uid.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UidManager {
    private final String uid;

    private UidManager(String uid) {
        this.uid = uid;
    }

    public static UidManager getInstance(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("com.uid.core", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString("uid", uid).commit();
        }
        return new UidManager(uid);
    }

    public String getUid() {
        return uid;
    }
}
