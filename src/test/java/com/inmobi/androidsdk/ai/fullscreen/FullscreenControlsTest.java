/*
 * Exercises the full-screen controls of ExpandableAdView under Robolectric. These are the
 * VideoWebChromeClient that swaps the activity content for an HTML5 video view and back, its
 * blocking JavaScript alert, and the key, completion, click and touch listeners that remove audio
 * and video players. setUp places the ad view in a LinearLayout set as the activity content, so
 * tests can tell which view the content frame shows. Tests read and write the ad view's fields
 * audioPlayer, videoPlayer and videoPlaying directly.
 */
package com.inmobi.androidsdk.ai.fullscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.inmobi.androidsdk.ai.controller.JSController;
import com.inmobi.androidsdk.ai.controller.player.PlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

/** The expanded ad's full-screen controls, with an ExpandableAdView in an activity. */
@RunWith(RobolectricTestRunner.class)
public class FullscreenControlsTest {
    private Activity activity;
    private LinearLayout content;
    private ExpandableAdView adView;
    /**
     * Set by callback when the client reports the custom view hidden; reset by hand between two
     * shows in one test.
     */
    private boolean hidden;

    @Before
    public void showAd() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = new LinearLayout(activity);
        adView = new ExpandableAdView(activity);
        content.addView(adView);
        activity.setContentView(content);
    }

    /**
     * Taken from the WebView shadow, so the tests use whichever client the ad view registered on
     * itself.
     */
    private VideoWebChromeClient chrome() {
        return (VideoWebChromeClient) shadowOf(adView).getWebChromeClient();
    }

    /**
     * Wraps the child in a frame and focuses it, so a back key sent to the child reaches the
     * handling that onShowCustomView sets up.
     */
    private FrameLayout customView(View child) {
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(child);
        child.setFocusable(true);
        child.setFocusableInTouchMode(true);
        child.requestFocus();
        return frame;
    }

    private final WebChromeClient.CustomViewCallback callback = () -> hidden = true;

    /**
     * The content frame's first child: the LinearLayout normally, the custom frame while in full
     * screen.
     */
    private View shownContent() {
        return ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static KeyEvent back() {
        return new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    }

    @Test
    public void html5VideoGoesFullScreenAndBackOnKeyOrEnd() {
        VideoView video = new VideoView(activity);
        FrameLayout frame = customView(video);
        // Showing the frame puts it in the content's place, hides the LinearLayout and starts the
        // video.
        chrome().onShowCustomView(frame, callback);
        assertSame(frame, shownContent());
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        // Back on the video is consumed. The video stops, the original content comes back visible,
        // the frame becomes GONE and the callback runs.
        assertTrue(video.dispatchKeyEvent(back()));
        assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
        assertSame(content, shownContent());
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, frame.getVisibility());
        assertTrue(hidden);

        hidden = false;
        chrome().onShowCustomView(customView(new VideoView(activity)), callback);
        // The second way back is the ad view's completion listener, given any MediaPlayer, which
        // restores the content the same way.
        adView.videoCompletionListener.onCompletion(new MediaPlayer());
        assertSame(content, shownContent());
        assertEquals(View.VISIBLE, content.getVisibility());
        assertTrue(hidden);
    }

    @Test
    public void customViewWithoutVideoIsIgnored() {
        // A custom view without a VideoView leaves the content as it was.
        chrome().onShowCustomView(customView(new TextView(activity)), callback);
        assertSame(content, shownContent());
        assertEquals(View.VISIBLE, content.getVisibility());
    }

    @Test
    public void jsAlertWaitsForOk() {
        boolean[] confirmed = { false };
        // JsResult reports confirm or cancel through its receiver, so confirmed turns true only
        // once OK is pressed.
        JsResult result = new JsResult(r -> confirmed[0] = r.getResult());
        assertTrue(chrome().onJsAlert(adView, "http://ad.test/page", "hello", result));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("http://ad.test/page", shadowOf(alert).getTitle().toString());
        // The alert cannot be cancelled, so the page waits for the OK button.
        assertFalse(shadowOf(alert).isCancelable());
        assertFalse(confirmed[0]);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's result is delivered through the main looper, which must be idled before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);
    }

    @Test
    public void backOnAudioPlayerDetachesItOrItsBackground() {
        FrameLayout parent = new FrameLayout(activity);
        adView.audioPlayer = new PlayerView(activity, "a1", new AudioPlayerListener(adView, new JSController.PlayerProperties(false)));
        parent.addView(adView.audioPlayer);
        // Back on an audio player that is not full screen removes the player itself from its
        // parent.
        assertTrue(new AudioBackKeyListener(adView).onKey(adView.audioPlayer, KeyEvent.KEYCODE_BACK, back()));
        assertNull(adView.audioPlayer.getParent());

        // Full screen, the player's background layout is what goes.
        PlayerView full = new PlayerView(activity, "a2", new AudioPlayerListener(adView, new JSController.PlayerProperties(true)));
        FrameLayout background = new FrameLayout(activity);
        background.addView(full);
        parent.addView(background);
        full.setBackGroundLayout(background);
        // On completion with full-screen properties, the background layout the player was given is
        // removed instead.
        full.onCompletion(null);
        assertNull(background.getParent());
    }

    @Test
    public void videoPlayerRemovalClearsTheMatchingPlayerOnly() {
        FrameLayout root = new FrameLayout(activity);
        PlayerView player = new PlayerView(activity, "V1", new VideoLayoutListener(adView));
        FrameLayout background = new FrameLayout(activity);
        root.addView(background);
        player.setBackGroundLayout(background);
        adView.videoPlaying = true;
        adView.videoPlayer = player;
        // Back on the current video player removes its background, clears the player's link to it,
        // and resets videoPlaying and videoPlayer on the ad view.
        assertTrue(new VideoBackKeyListener(adView).onKey(player, KeyEvent.KEYCODE_BACK, back()));
        assertNull(background.getParent());
        assertNull(player.getBackGroundLayout());
        assertFalse(adView.videoPlaying);
        assertNull(adView.videoPlayer);

        // When a different player ends, videoPlayer still points at the current one; only a
        // matching player is cleared.
        PlayerView other = new PlayerView(activity, "other", null);
        adView.videoPlayer = other;
        PlayerView ended = new PlayerView(activity, "v2", new VideoLayoutListener(adView));
        ended.setBackGroundLayout(new FrameLayout(activity));
        ended.onCompletion(null);
        assertSame(other, adView.videoPlayer);
    }

    @Test
    public void forceCloseClosesAndTouchListenersConsume() {
        // ForceCloseClickListener hides the ad view and leaves the static forceClose flag false.
        new ForceCloseClickListener(adView).onClick(null);
        assertEquals(View.GONE, adView.getVisibility());
        assertFalse(ExpandableAdView.forceClose);

        long now = SystemClock.uptimeMillis();
        // Each touch listener returns true for ACTION_DOWN, so touches never reach the views
        // below.
        MotionEvent touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0);
        assertTrue(new ConsumingTouchListener(adView).onTouch(adView, touch));
        assertTrue(new FullscreenTouchListener(adView).onTouch(adView, touch));
        assertTrue(new OverlayTouchListener(adView).onTouch(adView, touch));
    }
}
