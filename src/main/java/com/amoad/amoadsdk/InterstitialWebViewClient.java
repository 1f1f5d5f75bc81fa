package com.amoad.amoadsdk;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class InterstitialWebViewClient extends WebViewClient {
    /**
     * The owning activity; it receives API calls and supplies hiddenWebView.
     */
    final AMoAdSdkInterstitialActivity activity;

    /**
     * コンストラクタ
     */
    public InterstitialWebViewClient(AMoAdSdkInterstitialActivity activity) {
        super();
        this.activity = activity;
        Log.v("AMoAdSdkInterstitialActivity","InterstitialWebViewClient読み込み画面用イベント処理 -- コンストラクタ");
    }

    /**
     * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(WebView, String)
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.v("AMoAdSdk", "shouldOverrideUrlLoading interstitial : url=" + url);
        boolean apiAccessed = false;
        if (url.startsWith("xapp://")) {
            UrlParseResult result = Util.parseXAppInterstitialApi(url);
            if (result.valid) {
                Log.v("AMoAdSdk", "*** Interstitial API ***");
                activity.callAPI((Command) result.get(Key.command), result);
                apiAccessed = true;
            }
        }

        // javascript: URLs return false, which lets this WebView run them itself.
        if (!apiAccessed && !url.startsWith("javascript:")) {
            // afterOnCreate creates hiddenWebView before the first page load starts, so it is set
            // by the time any navigation arrives here.
            activity.hiddenWebView.loadUrl(url);
            Log.v("AMoAdSdk", "shouldOverrideUrlLoading interstitial hiddenWebView.loadUrl end....");
            return true;
        }
        return apiAccessed;
    }

    /**
     * @see android.webkit.WebViewClient#onPageFinished(WebView, String)
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        Log.v("AMoAdSdk", "onPageFinished");
        super.onPageFinished(view, url);
        Util.saveAccessDate(activity);

        // スレッドコールバックを解除する
        AMoAdSdkSplash.removeThreadCallback();

        // 0.1秒遅らせて広告を取得する
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AMoAdSdkSplash.getAd(activity);

            }
        }, 100);

        Log.v("AMoAdSdk", "onPageFinished Util.saveAccessDate end");
    }

    /**
     * @see android.webkit.WebViewClient#onPageStarted(WebView, String, Bitmap)
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Log.v("AMoAdSdk", "onPageStarted");
        // The resource counter restarts at zero on each page start.
        AMoAdSdkSplash.loadResourceCount = 0;
    }

    /**
     * @see android.webkit.WebViewClient#onReceivedError(WebView, int, String, String)
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.d("AMoAdSdk", "onReceivedError errorCode=[" + errorCode + "] description=[" + description + "] failingUrl=[" + failingUrl + "]");
        super.onReceivedError(view, errorCode, description, failingUrl);
        Log.v("AMoAdSdk", "super.onReceivedError after");
        // The cache is deleted before the error dialog is shown. The first showErrorDialog reaches
        // onCreateDialog, which calls doCallback(ERROR), so a load error ends the screen with
        // ERROR.
        AMoAdSdkSplash.getInstance().deleteCache(true,activity);

        // スレッドコールバックを解除する
        AMoAdSdkSplash.removeThreadCallback();

        activity.showErrorDialog();
        Log.v("AMoAdSdk", "onReceivedError エラーダイアログ表示");
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // Only defers to WebViewClient; no extra handling.
        super.onLoadResource(view, url);
    }

}
