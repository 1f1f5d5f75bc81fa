/*
 * Shows the ad server's wall page in a WebView that fills the activity, with JavaScript on, and
 * finishes at once if no server URL can be built.
 */
package com.amoad.amoadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 広告サーバのウォール画面
 */
public class AMoAdSdkWallActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// With a client set, links open inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		String url = Util.url("/wall", Util.getAppKey(), null);
		if (url == null) {
			finish();
			return;
		}
		webView.loadUrl(url);
	}
}
