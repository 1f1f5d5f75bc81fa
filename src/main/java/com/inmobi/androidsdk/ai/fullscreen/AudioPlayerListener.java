package com.inmobi.androidsdk.ai.fullscreen;

import android.view.ViewGroup;

import com.inmobi.androidsdk.ai.controller.JSController;
import com.inmobi.androidsdk.ai.controller.player.PlayerListener;
import com.inmobi.androidsdk.ai.controller.player.PlayerView;
import com.inmobi.util.log.Logger;

/**
 * Player listener that removes the audio player's view once the player is
 * done.
 */
class AudioPlayerListener implements PlayerListener {
	
	/** The ad view. */
	final ExpandableAdView adView;
	
	/** The player properties. */
	final JSController.PlayerProperties playerProperties;
	
	/**
	 * Instantiates a new audio player listener.
	 *
	 * @param adView the ad view
	 * @param pProperties the properties
	 */
	AudioPlayerListener(final ExpandableAdView adView,
			final JSController.PlayerProperties pProperties) {
		this.adView = adView;
		this.playerProperties = pProperties;
	}
	
	@Override
	public void onPlayerPrepared(PlayerView v) {
	}

	@Override
	public void onPlayerEnded(PlayerView v) {
		// Ending is handled as removal, so the view is detached whether playback finished or was
		// removed.
		onPlayerRemoved(v);
	}

	@Override
	public void onPlayerRemoved(PlayerView view) {
		try {
			// A fullscreen player sits inside its background layout, so that layout is removed;
			// otherwise the player view itself is detached.
			if (playerProperties.isFullScreen()) {
				ViewGroup vg = (ViewGroup) view.getBackGroundLayout().getParent();
				// A null parent means the view is already detached.
				if (vg != null)
					vg.removeView(view.getBackGroundLayout());
			} else {
				ViewGroup vg = (ViewGroup) view.getParent();
				if (vg != null)
					vg.removeView(view);
			}
		} catch (Exception e) {
			Logger.debug("InMobiAndroidSDK_3.6.0",
					"Problem removing the audio relativelayout", e);
		}
	}
}
