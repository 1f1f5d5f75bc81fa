/*
 * Implements an AdMob custom event banner that serves its ad from a BypassClickView.
 * requestBannerAd parses the server parameter into a media name and a spot number, builds the view
 * with an interval of 0, attaches a listener and starts the view. The listener passes only the
 * first outcome, failure or receipt, to the mediation listener and ignores any later ones.
 */
package com.jalreza.bpc;

import android.app.Activity;

import com.jalreza.ad.AdErrorCode;
import com.jalreza.ad.AdListener;
import com.jalreza.ad.BaseAdView;
import com.jalreza.util.Log;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

public class BypassClickMediationAdapter implements CustomEventBanner {
    private static final String TAG = "BypassClickMediationAdapter";

    @Override
    public void destroy() {
    }

    @Override
    public void requestBannerAd(final CustomEventBannerListener listener, Activity activity, final String label, String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest, Object customEventExtra) {
        String mediation = null;
        int spot = -1;
        // The parameter must be exactly "media,spot". For example, "abc,12" gives mediation "abc"
        // and spot 12. Any other number of commas, or a non-integer spot, fails the request before
        // a view is created.
        String[] params = serverParameter.split(",");
        if (params.length != 2) {
            Log.e(TAG, "invalid AdMob Mediation Parameter.");
            listener.onFailedToReceiveAd();
            return;
        }
        mediation = params[0];
        try {
            spot = Integer.parseInt(params[1]);
        } catch (Exception e) {
            Log.e(TAG, "invalid AdMob Mediation Parameter.");
            listener.onFailedToReceiveAd();
            return;
        }

        Log.i(TAG, label + " start.");
        final BypassClickView ad = new BypassClickView(activity, mediation, spot);
        ad.setInterval(0);
        AdListener adListener = new AdListener() {
            // Shared by all three callbacks, so the mediation listener hears a single result,
            // whichever callback fires first.
            private boolean done = false;

            @Override
            public void onError(BaseAdView baseAdView, AdErrorCode error) {
                if (!done) {
                    Log.i(TAG, label + " failed.");
                    ad.stop();
                    listener.onFailedToReceiveAd();
                    done = true;
                }
            }

            @Override
            public void onFailed(BaseAdView baseAdView) {
                if (!done) {
                    Log.i(TAG, label + " failed.");
                    ad.stop();
                    listener.onFailedToReceiveAd();
                    done = true;
                }
            }

            @Override
            public void onReceived(BaseAdView baseAdView) {
                // A receipt is logged on every call, but only the first outcome reaches the
                // mediation listener. A receipt that arrives after a failure is logged but not
                // forwarded.
                Log.i(TAG, label + " received.");
                if (!done) {
                    listener.onReceivedAd(ad);
                    done = true;
                }
            }
        };
        ad.setListener(adListener);
        ad.start();
    }

}
