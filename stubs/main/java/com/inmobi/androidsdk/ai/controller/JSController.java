/*
 * Stand-in for com.inmobi.androidsdk.ai.controller.JSController of the ad SDK core (not served by
 * any registry): only its nested PlayerProperties, which the SDK's listeners use.
 */
package com.inmobi.androidsdk.ai.controller;

public class JSController {
    public static class PlayerProperties {
        private final boolean fullScreen;

        public PlayerProperties(boolean fullScreen) {
            this.fullScreen = fullScreen;
        }

        public boolean isFullScreen() {
            return fullScreen;
        }
    }
}
