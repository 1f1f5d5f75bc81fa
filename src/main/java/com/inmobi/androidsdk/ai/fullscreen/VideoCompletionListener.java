package com.inmobi.androidsdk.ai.fullscreen;

import android.media.MediaPlayer;
import android.view.View;

/**
 * When the HTML5 video finishes, leaves fullscreen the same way the back key does, restoring the
 * saved content layout.
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	
	/** The ad view. */
	final ExpandableAdView adView;
	
	/**
	 * Instantiates a new video completion listener.
	 *
	 * @param adView the ad view
	 */
	VideoCompletionListener(final ExpandableAdView adView) {
		this.adView = adView;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.stop();
		adView.fullscreenLayout.setVisibility(View.GONE);
        adView.restoreState();
        adView.activity.setContentView(adView.contentLayout);			
	}
}
