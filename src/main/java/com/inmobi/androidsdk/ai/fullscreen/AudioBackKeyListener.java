package com.inmobi.androidsdk.ai.fullscreen;

import android.view.KeyEvent;
import android.view.View;

import com.inmobi.util.log.Logger;

class AudioBackKeyListener implements View.OnKeyListener {
	
	/** The ad view. */
	final ExpandableAdView adView;
	
	/**
	 * Instantiates a new audio back key listener.
	 *
	 * @param adView the ad view
	 */
	AudioBackKeyListener(final ExpandableAdView adView) {
		this.adView = adView;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean retVal = false;
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			// Only the down event of back is handled and consumed; the up event and other keys
			// return false so default handling continues.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				Logger.debug("InMobiAndroidSDK_3.6.0",
						"Back button pressed while fullscreen audio was playing");
				adView.audioPlayer.onBackKey(true);
				retVal = true;
			}
		}
		return retVal;
	}
}
