/*
 * Stand-in for com.inmobi.androidsdk.ai.fullscreen.ExpandableAdView of the ad SDK core (not served
 * by any registry): the expanded ad's WebView, holding what its full-screen controls share.
 */
package com.inmobi.androidsdk.ai.fullscreen;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.inmobi.androidsdk.ai.controller.player.PlayerView;

public class ExpandableAdView extends WebView {
    static boolean forceClose = false;

    final Activity activity;
    ViewGroup contentLayout;
    FrameLayout fullscreenLayout;
    WebChromeClient.CustomViewCallback customViewCallback;
    VideoView videoView;
    final VideoCompletionListener videoCompletionListener;
    PlayerView audioPlayer;
    PlayerView videoPlayer;
    boolean videoPlaying = false;

    public ExpandableAdView(Activity activity) {
        super(activity);
        this.activity = activity;
        setWebChromeClient(new VideoWebChromeClient(this));
        videoCompletionListener = new VideoCompletionListener(this);
    }

    /** Hides the ad. */
    public void close() {
        setVisibility(GONE);
        forceClose = false;
    }

    /** Shows the page content again after full-screen video. */
    void restoreState() {
        contentLayout.setVisibility(VISIBLE);
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
    }
}
