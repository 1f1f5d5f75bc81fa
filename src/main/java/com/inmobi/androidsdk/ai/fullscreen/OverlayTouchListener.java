package com.inmobi.androidsdk.ai.fullscreen;

import android.view.MotionEvent;
import android.view.View;

class OverlayTouchListener implements View.OnTouchListener {
	
	/** The ad view. */
	final ExpandableAdView adView;
	
	/**
	 * Instantiates a new overlay touch listener.
	 *
	 * @param adView the ad view
	 */
	OverlayTouchListener(final ExpandableAdView adView) {
		this.adView = adView;
	}
	
	/**
	 * The held ad view is never read; returning true stops touches reaching anything else.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		// Consume every touch
		return true;
	}
}
