/*
 * Stand-in for com.inmobi.androidsdk.ai.controller.player.PlayerListener of the ad SDK core (not
 * served by any registry).
 */
package com.inmobi.androidsdk.ai.controller.player;

public interface PlayerListener {
    void onPlayerPrepared(PlayerView view);

    void onPlayerEnded(PlayerView view);

    void onPlayerRemoved(PlayerView view);
}
