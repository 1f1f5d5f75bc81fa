package com.inmobi.androidsdk.ai.fullscreen;

import android.view.MotionEvent;
import android.view.View;

class FullscreenTouchListener implements View.OnTouchListener {

	/** The ad view. */
	final ExpandableAdView adView;
	
	/**
	 * Instantiates a new fullscreen touch listener.
	 *
	 * @param adView the ad view
	 */
	FullscreenTouchListener(final ExpandableAdView adView) {
		this.adView = adView;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		 // Returning true consumes every touch; the held ad view is not read here.
		 return true;
	}
}
