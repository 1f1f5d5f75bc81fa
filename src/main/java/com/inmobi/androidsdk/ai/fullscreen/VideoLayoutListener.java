package com.inmobi.androidsdk.ai.fullscreen;

import android.view.ViewGroup;

import com.inmobi.androidsdk.ai.controller.player.PlayerListener;
import com.inmobi.androidsdk.ai.controller.player.PlayerView;
import com.inmobi.util.log.Logger;

/**
 * Player listener that removes the video player's layout once the player is
 * done.
 */
class VideoLayoutListener implements PlayerListener {
	
	/** The ad view. */
	final ExpandableAdView adView;
	
	/**
	 * Instantiates a new video layout listener.
	 *
	 * @param adView the ad view
	 */
	VideoLayoutListener(final ExpandableAdView adView) {
		this.adView = adView;
	}
	
	@Override
	public void onPlayerPrepared(PlayerView v) {
	}

	@Override
	public void onPlayerEnded(PlayerView v) {
		onPlayerRemoved(v);
	}

	/**
	 * Removes the player's background layout and clears the ad view's video
	 * player if it is this player.
	 * 
	 * @param view
	 *            the player view
	 */
	@Override
	public void onPlayerRemoved(PlayerView view) {
		// Cleared before the layout work, so the flag resets even if removal throws.
		adView.videoPlaying = false;
		try {
			ViewGroup vg = (ViewGroup) view.getBackGroundLayout().getParent();
			if (vg != null)
				vg.removeView(view.getBackGroundLayout());
			// The player drops its background layout reference once it is detached.
			view.setBackGroundLayout(null);
		} catch (Exception e) {
			Logger.debug("InMobiAndroidSDK_3.6.0",
					"Problem removing the video framelayout or "
							+ "relativelayout depending on video startstyle", e);
		}
		// The ad view's player is cleared only if its property ID matches this view, ignoring
		// case, so a different active player is kept.
		synchronized (this) {
			if (adView.videoPlayer != null) {
				if (!view.getPropertyID().equalsIgnoreCase(
						adView.videoPlayer.getPropertyID())) {
					// a different player is active, keep it
				} else {
					adView.videoPlayer = null;
				}
			}
		}
	}
}
