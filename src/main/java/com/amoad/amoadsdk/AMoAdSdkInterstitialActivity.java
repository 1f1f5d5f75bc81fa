package com.amoad.amoadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.util.Date;

/**
 * Implements IThreadCallback so that AMoAdSdkSplash can call endAdCallback once it has an ad
 * ready.
 */
public class AMoAdSdkInterstitialActivity extends Activity implements IThreadCallback {

    /**
     * Extra keys under which callers can pass settings in the launching Intent.
     */
    public static final String INTENT_CALLBACK_PACKAGE_KEY = "com.amoad.amoadsdk.IntentCallbackPackageKey";
    public static final String INTENT_CALLBACK_CLASS_KEY = "com.amoad.amoadsdk.IntentCallbackClassKey";
    public static final String INTENT_START_KEY = "com.amoad.amoadsdk.IntentStartStart";
    public static final String INTENT_FORCED_KEY = "com.amoad.amoadsdk.IntentForcedKey";
    public static final String INTENT_SCREEN_KEY = "com.amoad.amoadsdk.IntentScreenKey";
    public static final String INTENT_LOADING_ENABLED_KEY = "com.amoad.amoadsdk.IntentLoadingEnabledKey";
    public static final String INTENT_FLAME_KEY = "com.amoad.amoadsdk.IntentFlameKey";
    public static final String INTENT_WALL_BTN_KEY = "com.amoad.amoadsdk.IntentWallBtnKey";
    public static final String INTENT_CROSS_MY_AD_RATE_KEY = "com.amoad.amoadsdk.IntentCrossMyAdRateKey";
    public static final String INTENT_PAID_MY_AD_RATE_KEY = "com.amoad.amoadsdk.IntentPaidMyAdRateKey";
    public static final String INTENT_PAID_NEXT_SECONDS_KEY = "com.amoad.amoadsdk.IntentPaidNextSecondsKey";
    public static final String INTENT_CROSS_NEXT_SECONDS_KEY = "com.amoad.amoadsdk.IntentCrossNextSecondsKey";
    public static final String INTENT_CROSS_DISP_KEY = "com.amoad.amoadsdk.IntentCrossDispKey";
    public static final String INTENT_PAID_CLOSE_BTN_SECONDS_KEY = "com.amoad.amoadsdk.IntentPaidCloseBtnSecondsKey";
    public static final String INTENT_PAID_LOADING_BAR_KEY = "com.amoad.amoadsdk.IntentPaidLoadingBarKey";
    public static final String INTENT_CROSS_LOADING_BAR_KEY = "com.amoad.amoadsdk.IntentCrossLoadingBarKey";
    public static final String INTENT_SWIPE_ICON_KEY = "com.amoad.amoadsdk.IntentSwipeIconKey";

    /**
     * Result codes given to setResult. CLOSE is used for a normal close or a configuration change,
     * ERROR when the error dialog is requested, KILL for the page's kill command, and OTHER when
     * nothing can be shown.
     */
    public static final int CLOSE = 10;

    public static final int ERROR = -10;

    public static final int KILL = 20;

    public static final int OTHER = 30;

    /**
     * Ids passed to showDialog and dismissDialog and matched in onCreateDialog.
     */
    private static final int LOADING_DIALOG_ID = 1;

    private static final int ERROR_DIALOG_ID = 2;

    /**
     * These are static, so every instance shares the values taken in the latest onCreate;
     * onConfigurationChanged and loadCache compare against them.
     */
    private static int _orientation_ = 0;

    private static int _keyboardHidden_ = 0;

    private LinearLayout layoutBody = null;

    private WebView interstitialWebView = null;

    /**
     * The progress toast currently shown, or null; closeInterstitial and the toast hide command
     * cancel and clear it.
     */
    private Toast loadingToast = null;

    /**
     * Package-private so that InterstitialWebViewClient can load forwarded URLs into it. It stays
     * null until afterOnCreate runs, and it is not added to layoutBody.
     */
    WebView hiddenWebView = null;

    /**
     * Bound to the looper of the thread that creates the activity; loadInterstitial posts delayed
     * reloads here, and handleMessage only logs.
     */
    private Handler handlerInterstitialAccess = new Handler() {
        public void handleMessage(Message msg) {
            Log.d("AMoAdSdk", "handlerInterstitialAccess#handleMessage");
        }
    };

    public AMoAdSdkInterstitialActivity() {
        super();
    }

    /**
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // Back goes through closeInterstitial, which cancels any loading toast before finishing;
        // super is not called, so a result code set earlier is kept.
        closeInterstitial();
    }

    /**
     * @see android.app.Activity#onConfigurationChanged(Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.v("AMoAdSdk", "newConfig.orientation   =" + newConfig.orientation + " orientation=" + _orientation_);
        Log.v("AMoAdSdk", "newConfig.keyboardHidden=" + newConfig.keyboardHidden + " keyboardHidden=" + _keyboardHidden_);
        // Any change of orientation or keyboard visibility since onCreate ends the screen with
        // CLOSE instead of re-laying it out, because loadCache picked the page file for the old
        // orientation.
        if (newConfig.orientation != _orientation_) {
            doCallback(CLOSE);
        } else if (newConfig.keyboardHidden != _keyboardHidden_) {
            doCallback(CLOSE);
        }
    }

    /**
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    protected Dialog onCreateDialog(int dialogId) {
        Dialog dialog = null;

        // No dialog is built for the error id: doCallback(ERROR) ends the screen, and null is
        // returned.
        if (dialogId == ERROR_DIALOG_ID) {
            doCallback(ERROR);
        } else if (dialogId == LOADING_DIALOG_ID) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

            loadingToast = new Toast(this);
            loadingToast.setView(new ProgressBar(this));
            loadingToast.setDuration(Toast.LENGTH_LONG);
            // The toast sits at the bottom-right corner, offset by 2 and 15 scaled-density units;
            // for example, a scaledDensity of 2.0 gives offsets of 4 px and 30 px.
            loadingToast.setGravity(Gravity.RIGHT | Gravity.BOTTOM, (int) (outMetrics.scaledDensity * 2), (int) (outMetrics.scaledDensity * 15));
            loadingToast.show();

            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            // The dialog has no content; its cancel listener makes a cancel close the
            // interstitial.
            adb.setView(null);
            dialog = adb.create();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    closeInterstitial();
                }
            });
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("AMoAdSdk", "onStart");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("AMoAdSdk", "onCreate[" + getRequestedOrientation() + "]");

        // 現在の向きとキーボード状態を保存する
        Configuration configuration = getResources().getConfiguration();
        // Captured before any ad work, so that later configuration changes and the
        // landscape/portrait cache choice compare against the state at creation.
        _orientation_ = configuration.orientation;
        _keyboardHidden_ = configuration.keyboardHidden;

        // 広告取得完了の通知先として登録する
        AMoAdSdkSplash.setThreadCallback(this);

        // タイトルバーの非表示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 初期化処理
        Util.startInitialize(this);

        // 起動回数のカウントアップ
        Util.setExecCount(this, Util.getExecCount(this) + 1);

        // With EndThread an ad is already fetched, and with ErrorThread a plain getAd is retried;
        // any other status, UnKnown included, finishes at once with OTHER. afterOnCreate runs only
        // when endAdCallback later fires while the status is EndThread.
        if (AMoAdSdkSplash.AsyncTaskStatus.EndThread.equals(AMoAdSdkSplash.getReadyFlg())) {
            Log.d("AMoAdSdk", "afterOnCreate");
            AMoAdSdkSplash.getAd(this, true);
        } else if (AMoAdSdkSplash.AsyncTaskStatus.ErrorThread.equals(AMoAdSdkSplash.getReadyFlg())) {
            Log.d("AMoAdSdk", "getAd activity is [" + ((this == null) ? false : true) + "]");
            AMoAdSdkSplash.getAd(this);
        } else {
            setResult(OTHER);
            finish();
        }

    }

    /**
     * Builds the ad screen only when AMoAdSdkSplash.enabled is set and isSplashAdDisped allows it;
     * otherwise it ends with CLOSE.
     */
    private void afterOnCreate() {
        Log.d("AMoAdSdk", "afterOnCreate");
        // インテントからの設定値を反映
        AMoAdSdkSplash.getInstance().loadPreIntentPram(this);

        // 広告表示の可否を判定
        if (AMoAdSdkSplash.enabled && AMoAdSdkSplash.getInstance().isSplashAdDisped(this)) {
            layoutBody = new LinearLayout(this);
            layoutBody.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            layoutBody.setGravity(Gravity.CENTER);
            layoutBody.setOrientation(LinearLayout.VERTICAL);
            setContentView(layoutBody);

            interstitialWebView = new WebView(this);
            interstitialWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            interstitialWebView.setBackgroundColor(Color.TRANSPARENT);
            interstitialWebView.setVisibility(View.VISIBLE);
            layoutBody.addView(interstitialWebView);
            interstitialWebView.getSettings().setJavaScriptEnabled(true);
            // Caching is off and the WebView cache is cleared, so each load reads the cached file
            // afresh.
            interstitialWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            interstitialWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            interstitialWebView.clearCache(true);
            interstitialWebView.setWebChromeClient(new WebChromeClient());
            interstitialWebView.setWebViewClient(new InterstitialWebViewClient(this));

            // 非表示WebViewの設定
            hiddenWebView = new WebView(this);
            hiddenWebView.getSettings().setJavaScriptEnabled(true);
            hiddenWebView.setWebViewClient(new HiddenWebViewClient(this));

            hiddenWebView.setVisibility(View.INVISIBLE);
            hiddenWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            // resizeWall reads layoutBody's LayoutParams, so it must run after layoutBody is
            // created and added as the content view.
            resizeWall();

            // 広告の表示
            loadInterstitial(0);
            // loadInterstitial(0) runs loadCache synchronously, and loadCache may set count to the
            // stored value first; this line then overrides it. For example, a stored show count of
            // 3 becomes 4, and 4 is saved.
            AMoAdSdkSplash.count = Util.getShowCount(this) + 1;
            Util.setShowCount(this, AMoAdSdkSplash.count);
        } else {
            Log.v("AMoAdSdk", "スプラッシュ表示判断 enabled=" + AMoAdSdkSplash.enabled + " isSplashAdDisped()=" + AMoAdSdkSplash.getInstance().isSplashAdDisped(this));
            doCallback(CLOSE);
        }
    }

    /**
     * Both margins are raitoY times zero, so contentHeight equals clientHeight; for example, a
     * clientHeight of 1184 gives a height of 1184. The width and height are written into
     * layoutBody's existing LayoutParams object. layoutBody must be non-null.
     */
    public void resizeWall() {
        DeviceInfo deviceInfo = new DeviceInfo(this);
        int topHeight = (int) (deviceInfo.raitoY * 0);
        int bottomHeight = (int) (deviceInfo.raitoY * 0);
        int contentHeight = (int) deviceInfo.clientHeight - topHeight - bottomHeight;

        ViewGroup.LayoutParams params = layoutBody.getLayoutParams();
        params.width = ViewGroup.LayoutParams.FILL_PARENT;
        params.height = contentHeight;
    }

    /**
     * Loads the cached page into interstitialWebView. It finishes with OTHER when
     * interstitialCache.1.html is missing or empty, or when any step throws. Only the .1 file's
     * existence is checked; in landscape, .2 is loaded without its own check.
     */
    final void loadCache() {
        Log.i("AMoAdSdk", "========================== loadCacheCache");
        // Holds Util.cacheLock while the cache is read and loaded, so this does not run at the same
        // time as other code that locks the same object.
        synchronized (Util.cacheLock) {
            Log.v("AMoAdSdk", "キャッシュかURLの読み取り開始");
            String path = null;
            File ret = null;
            try {
                ret = getFileStreamPath("interstitialCache.1.html");
                if (ret.exists() && 0 < ret.length()) {
                    // When the last load was today, the in-memory count is restored from the
                    // stored show count.
                    if (Util.isSameDay(AMoAdSdkSplash.lastLoadDate, new Date())) {
                        AMoAdSdkSplash.count = Util.getShowCount(this);// カウント値設定
                    }
                    // Compared against the orientation captured in onCreate.
                    if (_orientation_ == Configuration.ORIENTATION_LANDSCAPE) {
                        path = getFileStreamPath("interstitialCache.2.html").getPath();
                    } else {
                        path = getFileStreamPath("interstitialCache.1.html").getPath();
                    }

                    AMoAdSdkSplash.changeDocument(this, path);

                    interstitialWebView.loadUrl("file://" + path);

                    Log.d("AMoAdSdk", "キャッシュを見る。");
                } else {
                    Log.d("AMoAdSdk", "キャッシュが無いなら終了");
                    // Resetting the status to UnKnown makes the next onCreate take its last branch
                    // and finish with OTHER instead of requesting an ad.
                    AMoAdSdkSplash.setReadyFlg(AMoAdSdkSplash.AsyncTaskStatus.UnKnown);
                    setResult(OTHER);
                    finish();
                }
            } catch (Exception e) {
                Log.d("AMoAdSdk#loadCacheOrUrl", "キャッシュ読み込み時の例外" + e.getMessage());
                setResult(OTHER);
                finish();
            }
        }
    }

    /**
     * With a positive delay, loadCache is posted on handlerInterstitialAccess; with zero or a
     * negative value it runs at once on the caller's thread. For example, a reload with interval
     * 3000 loads the cache about 3 s later.
     */
    void loadInterstitial(int msec) {
        Log.v("AMoAdSdk", "loadInterstitial");
        if (0 < msec) {
            handlerInterstitialAccess.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("AMoAdSdk", "loadInterstitial#delay");
                    loadCache();
                }
            }, msec);
        } else {
            loadCache();
        }
    }

    /**
     * Sets the result code first, so that it is what the caller receives when the activity
     * finishes by either path.
     */
    private void doCallback(int resultCode) {
        Log.v("AMoAdSdk", "Callback start! callbackPackageName=" + AMoAdSdkSplash.callbackPackageName + ".callbackClassName=" + AMoAdSdkSplash.callbackClassName);
        setResult(resultCode);
        // 次画面が指定されていたら起動する
        if (AMoAdSdkSplash.callbackPackageName == null || AMoAdSdkSplash.callbackClassName == null) {
            onBackPressed();
            Log.d("AMoAdSdk", "次画面 -- 戻るボタン");
        } else {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setClassName(AMoAdSdkSplash.callbackPackageName, AMoAdSdkSplash.callbackClassName);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
            AMoAdSdkSplash.callbackClassName = null;
            AMoAdSdkSplash.callbackPackageName = null;
            Log.d("AMoAdSdk", "次画面 -- つぎへ");
        }
    }

    /**
     * Cancels the loading toast before finishing so that it does not stay on screen after the
     * activity is gone.
     */
    void closeInterstitial() {

        Log.v("AMoAdSdk", "closeInterstitial");
        if (loadingToast != null) {
            loadingToast.cancel();
            loadingToast = null;
        }
        finish();

    }

    public void callAPI(final Command command, SyntaxSugar.M paramsMap) {
        switch (command) {
        case close:
            doCallback(CLOSE);
            break;

        case reload: {
            Log.v("AMoAdSdk", "reload ......");
            // A missing interval gives 0, so the reload happens immediately.
            int interval = paramsMap.asInteger(Key.interval, 0);
            loadInterstitial(interval);
            break;
        }
        case resize:
            resizeWall();
            break;

        case ad: {
            String appKey = paramsMap.asString(Key.appKey);
            String name = paramsMap.asString(Key.name);
            String appendix = paramsMap.asString(Key.appendix);
            Util.sendClick(appKey, name, appendix);
            break;
        }

        case toast: {
            Log.v("AMoAdSdk", " interstitial call toast:");
            final String type = paramsMap.asString(Key.type);
            if ("loading".equals(type)) {
                boolean show = paramsMap.asBoolean(Key.show, false);
                boolean hide = paramsMap.asBoolean(Key.hide, false);

                // If both show and hide are true, show wins. Any toast type other than "loading"
                // shows the text parameter as a plain long toast.
                if (show) {
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

                    loadingToast = new Toast(this);
                    loadingToast.setView(new ProgressBar(this, null, android.R.attr.progressBarStyleInverse));
                    loadingToast.setDuration(Toast.LENGTH_LONG);
                    loadingToast.setGravity(Gravity.RIGHT | Gravity.BOTTOM, (int) (outMetrics.scaledDensity * 2),
                            (int) (outMetrics.scaledDensity * 15));
                    loadingToast.show();
                } else if (hide) {
                    if (null != loadingToast) {
                        loadingToast.cancel();
                        loadingToast = null;
                    }
                }
            } else {
                String message = paramsMap.asString(Key.text);
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
            break;
        }

        case dialog: {
            final String type = paramsMap.asString(Key.type);
            final boolean show = paramsMap.asBoolean(Key.show, false);
            final boolean hide = paramsMap.asBoolean(Key.hide, false);
            Log.v("AMoAdSdk", "type=[" + type + "] show=[" + show + "] hide=[" + hide + "]");

            // Only the "error" type is acted on; any other dialog type does nothing.
            if ("error".equals(type)) {
                if (show) {
                    showErrorDialog();
                } else if (hide) {
                    hideErrorDialog();
                }
            }
            break;
        }

        case wall: {
            // The wall activity is started on top of this one; this screen is not finished.
            startActivity(new Intent(getApplicationContext(), AMoAdSdkWallActivity.class));
            break;
        }
        case kill:
            doCallback(KILL);
            break;
        default:
            break;
        }
    }

    /**
     * Package-private so that InterstitialWebViewClient.onReceivedError can call it; failures from
     * showDialog are logged and swallowed.
     */
    final void showErrorDialog() {
        try {
            showDialog(ERROR_DIALOG_ID);
        } catch (Throwable e) {
            Log.d("AMoAdSdk", ".AMoAdSdkInterstitialActivity#showErrorDialog エラーダイアログを表示で例外");
        }
    }

    private void hideErrorDialog() {
        try {
            dismissDialog(ERROR_DIALOG_ID);
        } catch (Throwable e) {
            Log.d("AMoAdSdk.AMoAdSdkInterstitialActivity#hideErrorDialog", "エラーダイアログを表示(hide)で例外");
        }
    }

    /*
     * end ad 時のコールバックメソッド 広告の取得が完了したことを通知する
     */
    @Override
    public void endAdCallback() {
        // EndThreadの時にしかロードさせない
        if (AMoAdSdkSplash.AsyncTaskStatus.EndThread.equals(AMoAdSdkSplash.getReadyFlg())) {
            Log.i("AMoAdSdk", "endAdCallback");
            afterOnCreate();
        } else {
            // Any other status, including ErrorThread, ends the screen with OTHER.
            setResult(OTHER);
            finish();
        }
    }
}
