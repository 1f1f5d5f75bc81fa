package com.inmobi.androidsdk.ai.fullscreen;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.inmobi.util.log.Logger;

/**
 * The Class <code>VideoWebChromeClient</code>.
 * 
 <p>
 * The <code>VideoWebChromeClient</code> class extends
 * {@link WebChromeClient} class. The basic function of this class is to enable
 * video playback of HTML5 Ad's.
 * 
 * <p>
 * 
 */
class VideoWebChromeClient extends WebChromeClient {
	
	/** The ad view. */
	final ExpandableAdView adView;

	/**
	 * Instantiates a new video web chrome client.
	 *
	 * @param adView the ad view
	 */
	VideoWebChromeClient(final ExpandableAdView adView) {
		this.adView = adView;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {
		Logger.debug("InMobiAndroidSDK_3.6.0", "IMWebView-> onJsAlert, " + message);
		try {
			AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
			// The dialog is not cancelable, so back cannot dismiss it without confirming the
			// JsResult.
			b.setTitle(url).setMessage(message)
					.setPositiveButton(android.R.string.ok,
							new JsAlertClickListener(this, result))
					.setCancelable(false).create().show();
		} catch (Exception e) {
			// With no dialog to confirm it, the result is cancelled so the page goes on.
			result.cancel();
		}
		// Returning true tells the WebView this alert is handled here; the page waits until the
		// dialog's OK confirms the result.
		return true;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		Logger.debug("InMobiAndroidSDK_3.6.0",
				"onShowCustomView ******************************");
		try {
			// Only a FrameLayout whose focused child is a VideoView is taken over; other custom
			// views are ignored.
			if (view instanceof FrameLayout) {
				adView.fullscreenLayout = (FrameLayout) view;
				adView.customViewCallback = callback;
				FrameLayout decorView = (FrameLayout) adView.activity
						.findViewById(android.R.id.content);
				// The current content child is saved so the back key and completion handlers can
				// put it back with setContentView.
				adView.contentLayout = (ViewGroup) decorView.getChildAt(0);
				if (adView.fullscreenLayout.getFocusedChild() instanceof VideoView) {
					adView.videoView = (VideoView) adView.fullscreenLayout
							.getFocusedChild();
					// Hiding the content and swapping in the custom view lets the video fill the
					// activity.
					adView.contentLayout.setVisibility(View.GONE);
					adView.fullscreenLayout.setVisibility(View.VISIBLE);
					adView.activity.setContentView(adView.fullscreenLayout);
					adView.videoView
							.setOnCompletionListener(adView.videoCompletionListener);
					adView.videoView
							.setOnKeyListener(new Html5VideoKeyListener(this));
					adView.videoView.start();
				}
			}
		} catch (Exception e) {
		}
	}
}
