/*
 * Stand-in for com.inmobi.androidsdk.ai.controller.player.PlayerView of the ad SDK core (not served
 * by any registry): the SDK's own audio/video player, a VideoView that tells its PlayerListener
 * when playback ends or the player is removed.
 */
package com.inmobi.androidsdk.ai.controller.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.VideoView;

public class PlayerView extends VideoView implements MediaPlayer.OnCompletionListener {
    private final String propertyId;
    private final PlayerListener listener;
    private ViewGroup backGroundLayout;

    public PlayerView(Context context, String propertyId, PlayerListener listener) {
        super(context);
        this.propertyId = propertyId;
        this.listener = listener;
        setOnCompletionListener(this);
    }

    public ViewGroup getBackGroundLayout() {
        return backGroundLayout;
    }

    public void setBackGroundLayout(ViewGroup layout) {
        backGroundLayout = layout;
    }

    public String getPropertyID() {
        return propertyId;
    }

    /** Stops and removes the player. */
    public void onBackKey(boolean fromBackKey) {
        stopPlayback();
        listener.onPlayerRemoved(this);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        listener.onPlayerEnded(this);
    }
}
