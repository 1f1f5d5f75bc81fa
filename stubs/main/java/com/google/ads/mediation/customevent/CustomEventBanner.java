/*
 * Stand-in for com.google.ads.mediation.customevent.CustomEventBanner of the legacy AdMob SDK
 * (never on Maven Central): the custom-event banner that AdMob mediation calls.
 */
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;

public interface CustomEventBanner {
    void destroy();

    void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label,
            String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest,
            Object customEventExtra);
}
