package com.inmobi.androidsdk.ai.fullscreen;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Confirms the JavaScript alert when OK is pressed, letting the page continue; the button index is
 * ignored.
 */
class JsAlertClickListener implements DialogInterface.OnClickListener {

	/** The chrome client. */
	final VideoWebChromeClient chromeClient;
	
	/** The result. */
	final JsResult result;
	
	/**
	 * Instantiates a new js alert click listener.
	 *
	 * @param chromeClient the chrome client
	 * @param result the result
	 */
	JsAlertClickListener(final VideoWebChromeClient chromeClient,
			final JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
