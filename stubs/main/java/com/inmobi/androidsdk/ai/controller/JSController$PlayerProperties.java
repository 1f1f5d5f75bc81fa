/*
 * Stand-in for com.inmobi.androidsdk.ai.controller.JSController$PlayerProperties of the ad SDK core
 * (not served by any registry), kept under the binary name that the SDK's listeners import.
 */
package com.inmobi.androidsdk.ai.controller;

public class JSController$PlayerProperties {
    private final boolean fullScreen;

    public JSController$PlayerProperties(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }
}
