/*
 * Stand-in for the ad SDK core's com.jalreza.AdstirTerminate (the core is not served anywhere):
 * stops every ad view that is still requesting.
 */
package com.jalreza;

import android.content.Context;

import com.jalreza.ad.BaseAdView;

public final class AdstirTerminate {
    private AdstirTerminate() {
    }

    public static void init(Context context) {
        BaseAdView.stopAll();
    }
}
