/*
 * Stand-in for the ad SDK core's com.jalreza.ad.AdListener (the core is not served anywhere).
 */
package com.jalreza.ad;

public interface AdListener {
    void onError(BaseAdView view, AdErrorCode errorCode);

    void onFailed(BaseAdView view);

    void onReceived(BaseAdView view);
}
