package com.amoad.amoadsdk;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class HiddenWebViewClient extends WebViewClient {

    /**
     * Used only to start the external intents.
     */
    final AMoAdSdkInterstitialActivity activity;

    public HiddenWebViewClient(AMoAdSdkInterstitialActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(WebView, String)
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d("AMoAdSdk", "shouldOverrideUrlLoading interstitial : url=" + url);

        if (url.startsWith("market://details?id=")) {
            // ******************************** //
            // ** 外部アプリ - Market **
            // ******************************** //
            Log.v("AMoAdSdk", " => Market");
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            UrlParseResult marketResult = Util.parseHttpsMarketUrl(url);
            if (marketResult.valid) {
                // *************************************** //
                // ** Market - https形式 - 外部アプリ **
                // *************************************** //
                Log.v("AMoAdSdk", " => Market(PC)");
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketResult.asString(Key.marketUrl))));
            } else {
                UrlParseResult playResult = Util.parseHttpsPlayUrl(url);
                if (playResult.valid) {
                    // ********************************** //
                    // ** Play - https形式 - 外部アプリ **
                    // ********************************** //
                    Log.v("AMoAdSdk", " => Play(PC)");
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playResult.asString(Key.marketUrl))));
                } else {
                    // ********************* //
                    // ** 外部ブラウザ **
                    // ********************* //
                    Log.v("AMoAdSdk", " => 外部ブラウザ");
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        }
        // Always returns true, so the hidden WebView never loads a navigated page itself.
        return true;
    }

}
