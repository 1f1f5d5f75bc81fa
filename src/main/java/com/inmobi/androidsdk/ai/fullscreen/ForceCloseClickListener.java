package com.inmobi.androidsdk.ai.fullscreen;

import android.view.View;

/**
 * Click listener that force-closes the ad view.
 */
class ForceCloseClickListener implements View.OnClickListener {
	
	/** The ad view. */
	final ExpandableAdView adView;
	
	/**
	 * Instantiates a new force close click listener.
	 *
	 * @param adView the ad view
	 */
	ForceCloseClickListener(final ExpandableAdView adView) {
		this.adView = adView;
	}
	
	@Override
	public void onClick(View arg0) {
		// The flag is static, so it is seen by every ad view; it is set before close() runs.
		ExpandableAdView.forceClose = true;
		adView.close();
	}
}
