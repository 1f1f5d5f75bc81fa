/*
 * Acts as an AdMob custom-event banner that builds an IconView from a comma-separated parameter
 * string and reports the result back to AdMob. requestBannerAd parses media, spot and count, then
 * creates and starts the view. An attached listener forwards the first success or failure to the
 * mediation listener only once.
 */
package com.jalreza.icon;

import android.app.Activity;

import com.jalreza.ad.AdErrorCode;
import com.jalreza.ad.AdListener;
import com.jalreza.ad.BaseAdView;
import com.jalreza.util.Log;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

public class IconMediationAdapter implements CustomEventBanner {

	private static final String TAG = "IconMediationAdapter";
	
	@Override
	public void requestBannerAd(final CustomEventBannerListener listener,
			final Activity activity, final String label, final String parameter, AdSize adSize,
			MediationAdRequest mediationAdRequest, Object customEventExtra) {
		
		String[] params = parameter.split(",");
		// Exactly three fields are required, e.g. "m,1,4" gives media "m", spot 1 and count 4.
		if (params.length != 3) {
			Log.e(TAG, "invalid AdMob Mediation Parameter.");
			listener.onFailedToReceiveAd();
			return;
		} else {
			String media = params[0];
			String spotParam = params[1];
			String countParam = params[2];
			int spot = 0;
			int count = 0;
			try {
				spot = Integer.parseInt(spotParam);
				count = Integer.parseInt(countParam);
			} catch (Exception e) {
				Log.e(TAG, "invalid AdMob Mediation Parameter.");
				listener.onFailedToReceiveAd();
				return;
			}
			Log.i(TAG, label + " start.");
			final IconView view = new IconView(activity, media, spot, count);
			view.setInterval(0);
			view.setListener(new AdListener() {
				// Stops repeat reports to AdMob, so only the first callback of any kind is
				// forwarded.
				private boolean handled = false;
				
				@Override
				public void onError(BaseAdView adView, AdErrorCode errorCode) {
					if (!handled) {
						Log.i(TAG, label + " failed." );
						view.stop();
						listener.onFailedToReceiveAd();
						handled = true;
					}
				}
				
				@Override
				public void onFailed(BaseAdView adView) {
					if (!handled) {
						Log.i(TAG, label + " failed." );
						view.stop();
						listener.onFailedToReceiveAd();
						handled = true;
					}
				}
				
				@Override
				public void onReceived(BaseAdView adView) {
					Log.i(TAG, label + " received." );
					if (!handled) {
						listener.onReceivedAd(view);
						handled = true;
					}
				}
			});
			// Starts the view only after the listener is attached, so no callback arrives before
			// it is in place.
			view.start();
		}
	}

	@Override
	public void destroy() {}

}
