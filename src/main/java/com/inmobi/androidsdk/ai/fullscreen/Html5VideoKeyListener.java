/*
 * Handles the back key during fullscreen HTML5 video: on key down it stops playback, hides the
 * fullscreen layout, calls restoreState and puts back the content layout that the chrome client
 * saved when it showed the video.
 */
package com.inmobi.androidsdk.ai.fullscreen;

import android.view.KeyEvent;
import android.view.View;

import com.inmobi.util.log.Logger;

class Html5VideoKeyListener implements View.OnKeyListener {
	
	/** The chrome client. */
	final VideoWebChromeClient chromeClient;
	
	/**
	 * Instantiates a new html5 video key listener.
	 *
	 * @param chromeClient the chrome client
	 */
	Html5VideoKeyListener(final VideoWebChromeClient chromeClient) {
		this.chromeClient = chromeClient;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean retVal = false;
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {

			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				Logger.debug("InMobiAndroidSDK_3.6.0",
						"Back Button pressed when html5 video is playing");
				chromeClient.adView.videoView.stopPlayback();
				chromeClient.adView.fullscreenLayout.setVisibility(View.GONE);
				chromeClient.adView.restoreState();
				chromeClient.adView.activity
						.setContentView(chromeClient.adView.contentLayout);
				// Only ACTION_DOWN is consumed; the matching ACTION_UP and other keys return
				// false, so they pass on.
				retVal = true;
			}
		}
		return retVal;
	}
}
