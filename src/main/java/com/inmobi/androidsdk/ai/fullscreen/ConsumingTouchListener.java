package com.inmobi.androidsdk.ai.fullscreen;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that consumes every touch event it receives.
 */
class ConsumingTouchListener implements View.OnTouchListener {
	
	/** The ad view. */
	final ExpandableAdView adView;

	/**
	 * Instantiates a new consuming touch listener.
	 * 
	 * @param adView the ad view
	 */
	ConsumingTouchListener(final ExpandableAdView adView) {
		this.adView = adView;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returning true marks every touch as handled, so it goes no further; the ad view is
		// unused.
		return true;
	}

}
