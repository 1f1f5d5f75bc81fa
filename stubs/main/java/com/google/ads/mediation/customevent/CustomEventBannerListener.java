/*
 * Stand-in for com.google.ads.mediation.customevent.CustomEventBannerListener of the legacy AdMob
 * SDK (never on Maven Central): how a custom-event banner reports back to AdMob.
 */
package com.google.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener {
    void onReceivedAd(View view);

    void onFailedToReceiveAd();
}
