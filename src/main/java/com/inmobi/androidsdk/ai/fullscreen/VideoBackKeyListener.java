package com.inmobi.androidsdk.ai.fullscreen;

import android.view.KeyEvent;
import android.view.View;

import com.inmobi.util.log.Logger;

/**
 * Key listener that stops the fullscreen video player when back is pressed.
 */
class VideoBackKeyListener implements View.OnKeyListener {
	
	/** The ad view. */
	final ExpandableAdView adView;
	
	/**
	 * Instantiates a new video back key listener.
	 *
	 * @param adView the ad view
	 */
	VideoBackKeyListener(final ExpandableAdView adView) {
		this.adView = adView;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean retVal = false;
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			// Only the down event of back is consumed and passed to the video player; up events
			// and other keys return false for default handling.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				Logger.debug("InMobiAndroidSDK_3.6.0",
						"Back pressed while fullscreen video is playing");
				adView.videoPlayer.onBackKey(true);
				retVal = true;
			}
		}
		return retVal;
	}
}
