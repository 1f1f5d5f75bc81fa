/*
 * Fetches an interstitial splash ad page on a background AsyncTask, stores it as a portrait HTML
 * file in the app's private files directory, derives a landscape copy from it, and decides from
 * server-loaded parameters whether the ad should be shown. getAd starts an AsyncTaskProcess that
 * calls loadParam, then, unless only parameters were asked for or they are invalid,
 * loadPreIntentPram, saveCache, makeLandscapeFile and checkNoAd. When any of those steps fails, or
 * the page carries the no-ad marker, both cache files are deleted. Progress is published through
 * the static ready flag and the optional IThreadCallback, which is invoked when the task ends.
 * State is static or held by the single shared instance, and saveCache, makeLandscapeFile and
 * deleteCache serialize on Util.cacheLock, while isSplashAdDisped reads the schedule fields that
 * loadParam filled and changeDocument separately rewrites the next/end buttons of a cached page.
 */
package com.amoad.amoadsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * a-moad SDK本体クラス
 *
 */
class AMoAdSdkSplash {

    /** 非同期処理の実行Flag */
    private static AsyncTaskStatus _readyFlg_ = AsyncTaskStatus.UnKnown;
    /** 同期呼び出し用コールバック */
    static IThreadCallback _thread_ = null;
    /** インスタンス */
    private static AMoAdSdkSplash _self_ = new AMoAdSdkSplash();

    /** キャッシュ中身のkey：次のボタンのエリアを特定するキー */
    private static final String ADS_NEXT_KEY = "next";
    /** キャッシュ中身のkey：終了のボタンのエリアを特定するキー */
    private static final String ADS_END_KEY  = "end";
    /** キャッシュ中身：空広告を示すタグ */
    private static final String ADS_NO_TEXT = "<meta name=\"no_ad\" content=\"cannot get ads.\"/>";

    /** パラメータ */
    static UrlParseResult interstitialParam = null;
    /** ロード表示の有効flag */
    static boolean enableLoading;
    /** 強制表示flag */
    static boolean forced = false;
    /** フレーム用：復帰先パッケージ名 */
    static String callbackPackageName = null;
    /** フレーム用：復帰先クラス名 */
    static String callbackClassName = null;
    /** フレーム用：次へ・終了ボタンの要素を探す正規表現 */
    private static final Pattern REG_NEXT_END = Pattern.compile("<[a-zA-Z]+\\ +id=\"(next|end)\"\\ +class=\"([a-zA-Z0-9\\ _]+)\"");
    /** フレーム用：横画面の場合にクラス名の幅表示を変える・可変幅の場合に正しく動作させるため */
    private static final Pattern REG_WIDTH = Pattern.compile("<[a-zA-Z]+\\ +id=\"(fillTable|fillCell)\"\\ +class=\"([a-zA-Z0-9\\ _]+)\"");

    /**
     * Portrait cache, written by saveCache from the downloaded page; it is the source for the
     * landscape copy and the only file checkNoAd inspects.
     */
    static final String CACHE_FILE_NAME_P = "interstitialCache.1.html";
    /**
     * Landscape cache, produced only by makeLandscapeFile from the portrait file with _height_
     * class names turned into _width_; deleteCache removes it together with the portrait file.
     */
    static final String CACHE_FILE_NAME_L = "interstitialCache.2.html";

    /**
     * Request parameters gathered by loadPreIntentPram and passed to Util.getInterstitialURL; it
     * lives on the shared singleton and is never cleared in this class, so a key set from an
     * earlier intent stays until a later intent overwrites it.
     */
    HashMap preIntentParam = new HashMap();

    /**
     * The schedule fields below are copied from interstitialParam by loadParam and read by
     * isSplashAdDisped; when the parameters are invalid only enabled is reset, so these keep their
     * previous values. A value of 0 for freq, maxCount, fromHHMM, toHHMM or minExecCount switches
     * that check off.
     */
    static int freq;
    static int maxCount;
    static int count;
    static int fromHHMM;
    static int toHHMM;
    static boolean mondayEnabled;
    static boolean tuesdayEnabled;
    static boolean wednesdayEnabled;
    static boolean thursdayEnabled;
    static boolean fridayEnabled;
    static boolean saturdayEnabled;
    static boolean sundayEnabled;
    static int minExecCount;
    static boolean enabled;

    /**
     * Set on the first loadParam call only; later calls leave the first value in place.
     */
    static Date lastLoadDate = null;

    static int loadResourceCount = 0;

    /**
     * 本体呼び出し
     * @param activity activity
     */
    static void getAd(Activity activity) {
        // Delegates with onlyParamFlg false, so the full download and cache build runs.
        getAd(activity, false);
    }

    /**
     * 本体呼び出し
     * @param activity activity
     * @param onlyParamFlg onlyParamFlg
     */
    static void getAd(Activity activity, boolean onlyParamFlg) {
        // While a task is marked StartThread this call only logs and returns, so a second load
        // cannot start through this entry; onPreExecute sets StartThread, and AsyncTask runs it
        // synchronously inside execute on the calling thread.
        if (AsyncTaskStatus.StartThread.equals(AMoAdSdkSplash.getReadyFlg())) {
            Log.d("AMoAdSdk", "起動中");
        } else {
            // Resetting to UnKnown clears an earlier EndThread or ErrorThread before the new
            // task's onPreExecute moves it to StartThread.
            AMoAdSdkSplash.setReadyFlg(AsyncTaskStatus.UnKnown);
            new AsyncTaskProcess(Objects.requireNonNull(AMoAdSdkSplash.getInstance()),
                    onlyParamFlg).execute(activity);
        }
    }

    /**
     * 広告の準備フラグ取得
     * @return AsyncTaskStatus
     */
    static AsyncTaskStatus getReadyFlg() {
        return _readyFlg_;
    }

    /**
     * 広告の準備フラグ設定
     * @param status AsyncTaskStatus
     */
    static void setReadyFlg(AsyncTaskStatus status) {
        _readyFlg_ = status;
    }

    /**
     * ボタンパラメータの修正
     * @param instr instr
     * @param matcher matcher
     * @param key key
     * @param text text
     * @param flg flg
     * @return String
     */
    private static String getNewString(String instr, Matcher matcher, String key, String text, boolean flg) {
        // Rewrites the class text captured by a regex in one HTML line. With flg true, an end
        // button loses every "hidden" in its class while any other key gets " hidden" appended,
        // e.g. class "btn hidden" for end becomes "btn " and "btn" for next becomes "btn hidden".
        // With flg false every _height_ in the class becomes _width_. String.replace swaps every
        // occurrence of the class text in the line, not only the matched one; with a null key or
        // no match the line comes back unchanged.
        String newString = instr;
        // find(0) resets the matcher and searches from the start, so calling it after the caller's
        // own find succeeds on the same first match instead of moving past it.
        if (matcher.find(0)) {
            if (key != null) {
                newString = instr.replace(text, flg ? (key.equals(ADS_END_KEY) ? text.replaceAll("hidden", "") : text + " hidden") : text.replaceAll("_height_", "_width_"));
            }
        }
        return newString;
    }

    /**
     * Flameドキュメント修正
     * @param activity activity
     * @param filePath filePath
     */
    static void changeDocument(Activity activity, String filePath) {
        // Rewrites the cached page at filePath so the next/end buttons get the visibility set by
        // getNewString; a null path or activity, or a missing file, leaves everything untouched.
        // Empty lines are dropped and every kept line ends with a newline. Any throwable,
        // including the NullPointerException from a null intent, is logged and swallowed.
        BufferedReader br = null;
        BufferedWriter out = null;
        try {
            if (filePath != null && activity != null) {
                File cacheFile = new File(filePath);
                File newFile = new File(filePath + ".temp");
                if (cacheFile.exists()) {
                    Intent intent = activity.getIntent();
                    // -1 is the fallback when the extra is missing, so only an explicit value of
                    // 20 triggers the rewrite.
                    int req = intent.getIntExtra("com.amoad.amoadsdk.IntentStartStart", -1);
                    Log.v("AMoAdSdk", "changeDocument req=" + req);
                    if (20 == req) {
                        br = new BufferedReader(new FileReader(cacheFile));
                        // The temp file is opened by bare name in the app's private files
                        // directory, while renameTo below uses filePath + ".temp", so the two
                        // refer to the same file only when filePath lies in that directory.
                        out = new BufferedWriter(new OutputStreamWriter(activity.openFileOutput(newFile.getName(), Context.MODE_PRIVATE)));
                        String instr;
                        StringBuilder stringBuilder = new StringBuilder();
                        while ((instr = br.readLine()) != null) {
                            if (instr.length() > 0) {
                                Matcher m = REG_NEXT_END.matcher(instr);
                                // Only the first next/end tag on a line is rewritten, because the
                                // group values come from this single match. The tag must carry id
                                // before class, e.g. <div id="end" class="btn hidden" gives group
                                // 1 "end" and group 2 "btn hidden".
                                if (m.find(0)) {
                                    stringBuilder.append(getNewString(instr, m, m.group(1), m.group(2), true)).append("\n");
                                } else {
                                    stringBuilder.append(instr).append("\n");
                                }
                            }
                        }
                        out.write(stringBuilder.toString());
                        br.close();
                        out.flush();
                        out.close();
                        stringBuilder.setLength(0);
                        // The original is deleted before the rename because renameTo can fail when
                        // the target exists. If the rename fails, only the ".temp" file remains
                        // and renamed is false.
                        if (cacheFile.exists()) {
                            cacheFile.delete();
                        }
                        boolean renamed = newFile.renameTo(cacheFile);
                        Log.d("AMoAdSdk", " renamed=" + renamed);
                    }
                }
            }
        } catch (Throwable e) {
            Log.d("AMoAdSdk", "changeDocument 空広告のアプリ終了ボタン変更で例外" + e.getMessage());
        } finally {
            if (out != null) {
               try {
                   out.close();
               } catch (Throwable e) {
                   Log.d("AMoAdSdk", "changeDocument out 閉じるの失敗");
               }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (Throwable e) {
                    Log.d("AMoAdSdk", "changeDocument br 閉じるの失敗");
                }
            }
        }
    }

    /**
     * HTTP接続を開く
     */
    private HttpURLConnection getHttpURLConnection(String rawUrl) {
        // Returns a connected GET connection with redirects followed, or null when the URL is
        // malformed or connecting fails; the caller owns the returned connection and must
        // disconnect it. connect() succeeds for any HTTP status, so an error response still
        // returns a connection and the failure only surfaces when the caller reads the body.
        HttpURLConnection con = null;
        try {
            URL url = new URL(rawUrl);
            con = (HttpURLConnection) url.openConnection();
            con.setInstanceFollowRedirects(true);
            // Japanese is preferred with weight 0.7 over English at 0.3.
            con.setRequestProperty("Accept-Language", "ja;q=0.7,en;q=0.3");
            // This sets the connect timeout to 300000 ms, which is five minutes, and the same read
            // timeout, so a server that stalls mid-body cannot hold the cache lock forever.
            con.setConnectTimeout(300000);
            con.setReadTimeout(300000);
            con.setRequestMethod("GET");
            con.connect();
            return con; // disconnectは呼び出し側でする
        } catch (MalformedURLException e) {
            Log.d("AMoAdSdk", "getHttpURLConnection ～URLの例外" + e.getMessage());
            if (con != null) {
                con.disconnect();
            }
        } catch (IOException e) {
            Log.d("AMoAdSdk", "getHttpURLConnection IOの例外" + e.getMessage());
            if (con != null) {
                con.disconnect();
            }
        } catch (Exception e) {
            Log.d("AMoAdSdk", "getHttpURLConnection 想定外の例外" + e.getMessage());
            if (con != null) {
                con.disconnect();
            }
        }
        return null;
    }

    /**
     * 広告コンテンツキャッシュ
     * @param rawUrl rawUrl
     * @param activity activity
     * @return boolean
     */
    final boolean saveCache(String rawUrl, Activity activity) {
        // Downloads rawUrl into CACHE_FILE_NAME_P with empty lines removed and a newline after
        // each kept line, returning true only when the connection opened and every read, write and
        // close succeeded. The whole body is buffered in memory before being written, and the
        // response is decoded with the platform default charset.
        Log.i("AMoAdSdk", "========================== saveCache");
        // This holds the same Util.cacheLock as makeLandscapeFile and deleteCache, so the portrait
        // cache is never read, rewritten or deleted halfway through a download.
        synchronized(Util.cacheLock) {
            boolean ret = true;
            Log.v("AMoAdSdk", "キャッシュの書き出し開始");
            HttpURLConnection con = null;
            BufferedReader br = null;
            BufferedWriter out = null;
            InputStreamReader input = null;

            try {
                con = getHttpURLConnection(rawUrl); // disconnectは呼び出し側でする
                if (con != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    String instr;
                    // openFileOutput in MODE_PRIVATE truncates the existing portrait file before
                    // anything is read, so a failure during the download leaves an empty file and
                    // a false result, which makes doInBackground delete the cache.
                    out = new BufferedWriter(new OutputStreamWriter(activity.openFileOutput(CACHE_FILE_NAME_P, Context.MODE_PRIVATE)));
                    // getInputStream throws an IOException for an HTTP error status, which lands
                    // in the generic catch below and yields false.
                    input = new InputStreamReader(con.getInputStream());
                    br = new BufferedReader(input);
                    while ((instr = br.readLine()) != null) {
                        if (instr.length() > 0) {
                            stringBuilder.append(instr).append("\n");
                        }
                    }
                    // The connection is released before the file is written, so a slow or failing
                    // write does not keep the network connection open.
                    br.close();
                    con.disconnect();
                    out.write(stringBuilder.toString());
                    out.flush();
                    out.close();
                    stringBuilder.setLength(0);
                } else {
                    // A null connection means getHttpURLConnection already logged the failure; no
                    // file is opened, so an older portrait file stays as it was until
                    // doInBackground deletes it.
                    ret = false;
                }
                Log.v("AMoAdSdk", "キャッシュへ書き出し完了");
            } catch (FileNotFoundException e) {
                Log.d("AMoAdSdk", "キャッシュへ書き出しで例外");
                ret = false;
            } catch (Exception e) {
                Log.d("AMoAdSdk", "キャッシュへ書き出しで想定外の例外" + e.getMessage());
                ret = false;
            } finally {
                // Closing again after the normal path is a no-op for these streams, and a close
                // that throws turns the result to false.
                if (out != null) {
                    try {
                        out.close();
                    } catch (Throwable ignored) {
                        Log.d("AMoAdSdk", "out キャッシュファイルの異常終了");
                        ret = false;
                    }
                }
                if (con != null) {
                    con.disconnect();
                }
                if (br != null) {
                    try {
                        br.close();
                    } catch (Throwable ignored) {
                        Log.d("AMoAdSdk", "in キャッシュファイルの異常終了");
                        ret = false;
                    }
                }
            }
            return ret;
        }
    }

    /**
     * 空広告の判定
     * @param activity activity
     * @return boolean
     */
    boolean checkNoAd(Activity activity) {
        // Reports whether the portrait cache contains the no-ad meta tag. A null activity or a
        // missing file gives false, and the scan stops at the first line containing the tag. If
        // reading throws, existsNoAd keeps its initial true, so the page is then treated as an
        // empty ad and doInBackground deletes the cache.
        BufferedReader br = null;
        boolean existsNoAd = true;
        try {
            if (activity != null) {
                if (activity.getFileStreamPath(CACHE_FILE_NAME_P).exists()) {
                    File cacheFile = new File(activity.getFileStreamPath(CACHE_FILE_NAME_P).getPath());
                    br = new BufferedReader(new FileReader(cacheFile));
                    String instr;
                    boolean noAdFound = false;
                    while ((instr = br.readLine()) != null) {
                        if (instr.length() > 0) {
                            // The tag must appear whole on one line; a tag split by a line break
                            // is not found.
                            if (instr.indexOf(ADS_NO_TEXT) >= 0) {
                                noAdFound = true;
                                break;
                            }
                        }
                    }
                    br.close();
                    existsNoAd = noAdFound;
                } else {
                    existsNoAd = false;
                }
            } else {
                existsNoAd = false;
            }
        } catch (Throwable e) {
            Log.d("AMoAdSdk", "checkNoAd 空広告の解析で例外" + e.getMessage());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Throwable e) {
                    Log.d("AMoAdSdk", "キャッシュファイルを閉じるの失敗");
                }
            }
        }
        return existsNoAd;
    }

    /**
     * スプラッシュ広告を表示するかの判定
     */
    boolean isSplashAdDisped(Activity activity) {

        // Starts from true, and each failed check below forces it to false, so every check runs
        // and logs even after an earlier one has failed; forced skips them all.
        boolean isDisp = true;
        if (AMoAdSdkSplash.forced) {
            isDisp = true;
            Log.v("AMoAdSdk", "------ isSplashAdDisped:forced -> true");
        } else {
            // 表示許可のカウント
            if(maxCount != 0 && count >= maxCount){
                isDisp &= false;
                Log.v("AMoAdSdk", "------ checkSplashAdDisped:maxCount -> false");
            }
            // 表示頻度
            if(freq != 0 && Util.createRandom(10000) % freq != 0){
                isDisp &= false;
                Log.v("AMoAdSdk", "------ checkSplashAdDisped:freq -> false");
            }
            // Current local time as an HHmm integer with leading zeros lost, e.g. 09:05 becomes
            // 905, to compare against fromHHMM and toHHMM.
            int nowTime = new Integer(new SimpleDateFormat("HHmm").format(new Date()));
            // 表示開始時刻
            if(fromHHMM > 0 && fromHHMM < 2359 && (nowTime < fromHHMM)){
                isDisp &= false;
                Log.v("AMoAdSdk", "------ checkSplashAdDisped:fromHHMM -> false");
            }
            // 表示終了時刻
            if(toHHMM > 0 && toHHMM < 2359 && (toHHMM < nowTime)){
                isDisp &= false;
                Log.v("AMoAdSdk", "------ checkSplashAdDisped:toHHMM -> false");
            }
            // Each weekday's flag comes from loadParam; a day whose flag is false blocks display
            // for the whole day.
            switch(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)){
                case Calendar.SUNDAY:
                    if(!AMoAdSdkSplash.sundayEnabled){
                        isDisp &= false;
                        Log.v("AMoAdSdk", "------ checkSplashAdDisped:sundayEnabled -> false");
                    }
                    break;
                case Calendar.MONDAY:
                    if(!AMoAdSdkSplash.mondayEnabled){
                        isDisp &= false;
                        Log.v("AMoAdSdk", "------ checkSplashAdDisped:mondayEnabled -> false");
                    }
                    break;
                case Calendar.TUESDAY:
                    if(!AMoAdSdkSplash.tuesdayEnabled){
                        isDisp &= false;
                        Log.v("AMoAdSdk", "------ checkSplashAdDisped:tuesdayEnabled -> false");
                    }
                    break;
                case Calendar.WEDNESDAY:
                    if(!AMoAdSdkSplash.wednesdayEnabled){
                        isDisp &= false;
                        Log.v("AMoAdSdk", "------ checkSplashAdDisped:wednesdayEnabled -> false");
                    }
                    break;
                case Calendar.THURSDAY:
                    if(!AMoAdSdkSplash.thursdayEnabled){
                        isDisp &= false;
                        Log.v("AMoAdSdk", "------ checkSplashAdDisped:thursdayEnabled -> false");
                    }
                    break;
                case Calendar.FRIDAY:
                    if(!AMoAdSdkSplash.fridayEnabled){
                        isDisp &= false;
                        Log.v("AMoAdSdk", "------ checkSplashAdDisped:fridayEnabled -> false");
                    }
                    break;
                case Calendar.SATURDAY:
                    if(!AMoAdSdkSplash.saturdayEnabled){
                        isDisp &= false;
                        Log.v("AMoAdSdk", "------ checkSplashAdDisped:saturdayEnabled -> false");
                    }
                    break;
                default:
                    isDisp &= false;
                    break;
            }
            //　アプリ起動回数
            if(minExecCount != 0 && Util.getExecCount(activity) < minExecCount){
                isDisp &= false;
                Log.v("AMoAdSdk", "------ checkSplashAdDisped:minExecCount -> false");
            }
        }
        return isDisp;
    }

    /**
     * 呼び出し前のIntentデータロード
     * @param activity activity
     */
    void loadPreIntentPram(Activity activity) {
        // Copies the calling activity's intent extras into the static flags and into
        // preIntentParam, then adds the display width and height in pixels and the density in dpi.
        // Only extras that are present are copied, so callbackPackageName, callbackClassName and
        // existing map entries keep earlier values when an extra is absent; forced is the one
        // value reset to false in that case. A null intent skips everything, display metrics
        // included.
        Intent intent = activity.getIntent();
        if (intent == null) {
            Log.d("AMoAdSdk", "intentなんてなかった。");
        } else {
            if (intent.hasExtra("com.amoad.amoadsdk.IntentForcedKey")) {
                // new Boolean(String) is true only for the text "true" in any letter case, so a
                // null string value or any other text gives false.
                AMoAdSdkSplash.forced = new Boolean(intent.getStringExtra("com.amoad.amoadsdk.IntentForcedKey"));
            } else {
                AMoAdSdkSplash.forced = false;
            }
            // -----------------------------------------------------------------------------------
            // 復帰パッケージ名
            if(intent.hasExtra("com.amoad.amoadsdk.IntentCallbackPackageKey")){
                AMoAdSdkSplash.callbackPackageName = intent.getStringExtra("com.amoad.amoadsdk.IntentCallbackPackageKey");
            }
            // -----------------------------------------------------------------------------------
            // 復帰クラス名
            if(intent.hasExtra("com.amoad.amoadsdk.IntentCallbackClassKey")){
                AMoAdSdkSplash.callbackClassName = intent.getStringExtra("com.amoad.amoadsdk.IntentCallbackClassKey");
            }
            // -----------------------------------------------------------------------------------
            // 枠属性
            if(intent.hasExtra("com.amoad.amoadsdk.IntentFlameKey")){
                preIntentParam.put("flame", intent.getStringExtra("com.amoad.amoadsdk.IntentFlameKey"));
            }
            // -----------------------------------------------------------------------------------
            // クロス広告：広告その他呼び出しパラメータ
            if(intent.hasExtra("com.amoad.amoadsdk.IntentCrossDispKey")){
                preIntentParam.put("crossDisp", intent.getStringExtra("com.amoad.amoadsdk.IntentCrossDispKey"));
            }
            if(intent.hasExtra("com.amoad.amoadsdk.IntentCrossLoadingBarKey")){
                preIntentParam.put("crossLoadingBar", intent.getStringExtra("com.amoad.amoadsdk.IntentCrossLoadingBarKey"));
            }
            if(intent.hasExtra("com.amoad.amoadsdk.IntentCrossNextSecondsKey")){
                preIntentParam.put("crossNextSeconds", intent.getStringExtra("com.amoad.amoadsdk.IntentCrossNextSecondsKey"));
            }
            // -----------------------------------------------------------------------------------
            // 有料広告：広告その他呼び出しパラメータ
            if(intent.hasExtra("com.amoad.amoadsdk.IntentPaidLoadingBarKey")){
                preIntentParam.put("paidLoadingBar", intent.getStringExtra("com.amoad.amoadsdk.IntentPaidLoadingBarKey"));
            }
            if(intent.hasExtra("com.amoad.amoadsdk.IntentPaidNextSecondsKey")){
                preIntentParam.put("paidNextSeconds", intent.getStringExtra("com.amoad.amoadsdk.IntentPaidNextSecondsKey"));
            }
            if(intent.hasExtra("com.amoad.amoadsdk.IntentPaidCloseBtnSecondsKey")){
                preIntentParam.put("paidCloseBtnSeconds", intent.getStringExtra("com.amoad.amoadsdk.IntentPaidCloseBtnSecondsKey"));
            }
            // -----------------------------------------------------------------------------------
            // クロス広告レート
            if(intent.hasExtra("com.amoad.amoadsdk.IntentCrossMyAdRateKey")){
                preIntentParam.put("crossMyAdRate", intent.getStringExtra("com.amoad.amoadsdk.IntentCrossMyAdRateKey"));
            }
            if(intent.hasExtra("com.amoad.amoadsdk.IntentPaidMyAdRateKey")){
                preIntentParam.put("paidMyAdRate", intent.getStringExtra("com.amoad.amoadsdk.IntentPaidMyAdRateKey"));
            }
            // 共通パラメータ
            // -----------------------------------------------------------------------------------
            // Wallボタンのデザイン
            if(intent.hasExtra("com.amoad.amoadsdk.IntentWallBtnKey")){
                preIntentParam.put("wallBtn", intent.getStringExtra("com.amoad.amoadsdk.IntentWallBtnKey"));
            }
            // -----------------------------------------------------------------------------------
            // スワイプアイコン表示制御
            if(intent.hasExtra("com.amoad.amoadsdk.IntentSwipeIconKey")){
                preIntentParam.put("swipeIcon", intent.getStringExtra("com.amoad.amoadsdk.IntentSwipeIconKey"));
            }
            // ロードの管理
            if(intent.hasExtra("com.amoad.amoadsdk.IntentLoadingEnabledKey")){
                // Presence of the extra alone disables loading, whatever its value; nothing in
                // this method sets enableLoading back to true.
                preIntentParam.put("loadingEnable", "false");
                AMoAdSdkSplash.enableLoading = false;
            }
            // Metrics are read at call time, so widthPixels and heightPixels follow the
            // orientation the display has at that moment.
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            preIntentParam.put("displayWidth", Integer.toString(dm.widthPixels));
            preIntentParam.put("displayHeight", Integer.toString(dm.heightPixels));
            preIntentParam.put("densityDpi", Integer.toString(dm.densityDpi));
        }
    }

    /**
     * インスタンス取得
     * @return AMoAdSdkSplash
     */
    static AMoAdSdkSplash getInstance() {
        // Returns the eagerly created shared instance; every AsyncTaskProcess works on this one
        // object and its preIntentParam.
        return _self_;
    }

    /**
     * パラメータロード
     * @param activity activity
     */
    final void loadParam(Activity activity) {
        // Reloads interstitialParam through Util.loadInterstitialParam for the current app key and
        // copies its values into the static schedule fields. Util.loadInterstitialParam must
        // return non-null, since valid is read straight away here and again in doInBackground.
        if (lastLoadDate == null) {
            lastLoadDate = new Date();
        }
        Log.d("AMoAdSdk", "loadParam.");
        interstitialParam = Util.loadInterstitialParam(Util.getAppKey());
        Log.d("AMoAdSdk", "loadInterstitialParam end.interstitialParam=" + interstitialParam);
        // When the result is not valid, only enabled becomes false; the other schedule fields keep
        // the values of the last valid load.
        if (!AMoAdSdkSplash.interstitialParam.valid) {
            AMoAdSdkSplash.enabled = false;
        } else {
            AMoAdSdkSplash.enabled = AMoAdSdkSplash.interstitialParam.asBoolean(Key.enabled);
            AMoAdSdkSplash.freq = AMoAdSdkSplash.interstitialParam.asInteger(Key.freq);
            AMoAdSdkSplash.maxCount = AMoAdSdkSplash.interstitialParam.asInteger(Key.maxCount);
            AMoAdSdkSplash.fromHHMM = AMoAdSdkSplash.interstitialParam.asInteger(Key.fromHHMM);
            AMoAdSdkSplash.toHHMM = AMoAdSdkSplash.interstitialParam.asInteger(Key.toHHMM);
            AMoAdSdkSplash.mondayEnabled = AMoAdSdkSplash.interstitialParam.asBoolean(Key.mondayEnabled);
            AMoAdSdkSplash.tuesdayEnabled = AMoAdSdkSplash.interstitialParam.asBoolean(Key.tuesdayEnabled);
            AMoAdSdkSplash.wednesdayEnabled = AMoAdSdkSplash.interstitialParam.asBoolean(Key.wednesdayEnabled);
            AMoAdSdkSplash.thursdayEnabled = AMoAdSdkSplash.interstitialParam.asBoolean(Key.thursdayEnabled);
            AMoAdSdkSplash.fridayEnabled = AMoAdSdkSplash.interstitialParam.asBoolean(Key.fridayEnabled);
            AMoAdSdkSplash.saturdayEnabled = AMoAdSdkSplash.interstitialParam.asBoolean(Key.saturdayEnabled);
            AMoAdSdkSplash.sundayEnabled = AMoAdSdkSplash.interstitialParam.asBoolean(Key.sundayEnabled);
            AMoAdSdkSplash.minExecCount = AMoAdSdkSplash.interstitialParam.asInteger(Key.minExecCount);
        }
    }

    /**
     * 横画面用キャッシュを作る
     * @param activity activity
     * @return boolean
     */
    static boolean makeLandscapeFile(Activity activity) {
        // This holds Util.cacheLock so the portrait source cannot change or be deleted while it is
        // being copied.
        synchronized(Util.cacheLock) {
            // Copies the portrait cache into the landscape cache, switching _height_ to _width_ in
            // the class of each fillTable or fillCell tag and dropping empty lines. It writes a
            // .temp file first and then replaces the landscape file by rename. Returns false when
            // the portrait file is missing or any read, write or close throws.
            boolean ret = false;
            BufferedReader br = null;
            BufferedWriter out = null;
            try {
                File newFile  = activity.getFileStreamPath(CACHE_FILE_NAME_L);
                File temp = activity.getFileStreamPath(CACHE_FILE_NAME_P);
                if (activity != null && temp.exists()) {
                    if (temp.exists()) {
                        Log.v("AMoAdSdk", "makeLandscapeFile");
                        String newName = newFile.getName() + ".temp";
                        br = new BufferedReader(new FileReader(temp));
                        out = new BufferedWriter(new OutputStreamWriter(activity.openFileOutput(newName, Context.MODE_PRIVATE)));
                        String instr;
                        StringBuilder stringBuilder = new StringBuilder();
                        while ((instr = br.readLine()) != null) {
                            if (instr.length() > 0) {
                                // Example: a line containing <td id="fillCell"
                                // class="cell_height_full" becomes class="cell_width_full"; lines
                                // without such a tag pass through unchanged.
                                Matcher m = REG_WIDTH.matcher(instr);
                                if (m.find(0)) {
                                    stringBuilder.append(getNewString(instr, m, m.group(1), m.group(2), false)).append("\n");
                                } else {
                                    stringBuilder.append(instr).append("\n");
                                }
                            }
                        }
                        out.write(stringBuilder.toString());
                        br.close();
                        out.flush();
                        out.close();
                        stringBuilder.setLength(0);
                        if (newFile.exists()) {
                            newFile.delete();
                        }
                        // The temp name is resolved in the private files directory, the same place
                        // openFileOutput created it, so the rename stays within one directory.
                        boolean renamed = activity.getFileStreamPath(newName).renameTo(newFile);
                        Log.d("AMoAdSdk", "renamed=" + renamed);
                        // This is true once the temp file is written, even if the rename reported
                        // failure (renamed false).
                        ret = true;
                    } else {
                        ret = false;
                    }
                } else {
                    ret = false;
                }
            } catch (Throwable e) {
                Log.d("AMoAdSdk", "makeLandscapeFile で例外" + e.getMessage());
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Throwable e) {
                        ret = false;
                        Log.d("AMoAdSdk", "makeLandscapeFile out 閉じるの失敗");
                    }
                }
                if (br != null) {
                    try {
                        br.close();
                    } catch (Throwable e) {
                        ret = false;
                        Log.d("AMoAdSdk", "makeLandscapeFile br 閉じるの失敗");
                    }
                }
            }
            return ret;
        }
    }

    /**
     * キャッシュファイル削除
     * @param isPlusAction (true:削除ON false:削除OFF)
     * @param ctx ctx
     */
    void deleteCache(boolean isPlusAction, Activity ctx) {
        // true:削除ON false:削除OFF
        Log.i("AMoAdSdk", "========================== deleteCache");
        // With isPlusAction false nothing is deleted; with true, both portrait and landscape files
        // are removed if they exist, under the cache lock so no download or landscape copy is
        // midway.
        synchronized(Util.cacheLock) {
            if (isPlusAction && ctx.getFileStreamPath(CACHE_FILE_NAME_P).exists()) {
                String path = ctx.getFileStreamPath(CACHE_FILE_NAME_P).getAbsolutePath();
                Log.v("AMoAdSdk", "削除 Cache File=" + path);
                ctx.getFileStreamPath(CACHE_FILE_NAME_P).delete();
            }
            if (isPlusAction && ctx.getFileStreamPath(CACHE_FILE_NAME_L).exists()) {
                String path = ctx.getFileStreamPath(CACHE_FILE_NAME_L).getAbsolutePath();
                Log.v("AMoAdSdk", "削除 Cache File=" + path);
                ctx.getFileStreamPath(CACHE_FILE_NAME_L).delete();
            }
        }
    }

    /**
     * コールバックロード
     * @param thread thread
     */
    static void setThreadCallback(IThreadCallback thread) {
        // The callback is shared by every task; onPostExecute calls endAdCallback on whatever is
        // registered when a task ends, and removeThreadCallback clears it.
        AMoAdSdkSplash._thread_ = thread;
    }

    /**
     * コールバック初期化
     */
    static void removeThreadCallback() {
        AMoAdSdkSplash._thread_ = null;
    }

    /**
     * クラス名を取得する
     * @return String
     */
    public String getLocalClassName() {
        // Returns the simple class name, AMoAdSdkSplash.
        return getClass().getSimpleName();
    }

    /**
     * processAsyncTask
     *
     */
    static class AsyncTaskProcess extends AsyncTask<Activity, Integer, Boolean> {

        /** SDK本体 */
        final AMoAdSdkSplash sdk;
        /** 初期化のみ分岐フラグ */
        private boolean _onlyParamFlg_ = false;

        /**
         * コンストラクタ
         * @param sdk AMoAdSdkSplash
         * @param onlyParamFlg boolean
         */
        public AsyncTaskProcess(AMoAdSdkSplash sdk, boolean onlyParamFlg) {
            this.sdk = sdk;
            // With onlyParamFlg true the task stops after loadParam and still ends as EndThread,
            // see onPostExecute.
            this._onlyParamFlg_ = onlyParamFlg;
        }

        /**
         * Activityクラスを丸ごと取得
         * @param arg arg
         * @return Activity
         */
        private Activity castActivity(Object arg) {
            // Returns the argument as an Activity, or null when the cast throws, which
            // doInBackground treats as a bad argument.
            Activity activity = null;
            try {
                activity = (Activity) arg;
            } catch (Throwable e) {
                Log.d("AMoAdSdk", "castActivity Activityへの型変換で例外");
            }
            return activity;
        }

        @Override
        protected synchronized void onPreExecute() {
            // Runs on the thread that called execute before the background work starts, so getAd
            // sees StartThread for the whole run.
            AMoAdSdkSplash.setReadyFlg(AsyncTaskStatus.StartThread);
        }

        @Override
        protected synchronized Boolean doInBackground(Activity... args) {
            // Runs the load on a worker thread: parameters first, then intent extras, download,
            // landscape copy and empty-ad check. It returns false for a bad argument, invalid
            // parameters or a parameters-only run.
            Boolean success = false;
            if (args != null && args.length > 0) {
                Activity activity = this.castActivity(args[0]); // Activity
                Log.d("AMoAdSdk", "doInBackground 非同期処理開始");
                if (activity != null) {
                    // インターステシャルのパラメータをロード
                    this.sdk.loadParam(activity);
                    Log.d("AMoAdSdk", "doInBackground パラメータ取得");
                    if (!AMoAdSdkSplash.interstitialParam.valid || _onlyParamFlg_) {
                        // パラメータが不正、またはパラメータのみのロード
                        success = false;
                    } else {
                        // パラメータによる前処理
                        this.sdk.loadPreIntentPram(activity);
                        // 広告データをロード → AMoAdSdkSplash.CACHE_FILE_NAME_Pへ保存
                        boolean cacheSaved = this.sdk.saveCache(Util.getInterstitialURL(this.sdk.preIntentParam), activity);
                        // AMoAdSdkSplash.CACHE_FILE_NAME_Pの内容を元にAMoAdSdkSplash.CACHE_FILE_NAME_Lへ保存
                        boolean landscapeSaved = AMoAdSdkSplash.makeLandscapeFile(activity);
                        // 空広告判定と不要なキャッシュ削除をおこなってみる
                        boolean adCached = !this.sdk.checkNoAd(activity) && cacheSaved && landscapeSaved;
                        // A page carrying the no-ad tag fails this test even when both files were
                        // written, so an empty ad never stays cached; checkNoAd is evaluated first
                        // in the expression, so it runs on every pass.
                        if (!adCached) {
                            // いずれかの条件を満たさない場合に処理されるため、PとLの両方のキャッシュファイルが削除されます
                            this.sdk.deleteCache(true, activity);
                        }
                        Log.d("AMoAdSdk", "doInBackground 残りのパラメータ取得→キャッシュ削除→広告取得→キャッシュ保存");
                        // true is returned even after deleteCache ran, so success means the
                        // download steps ran, not that an ad is cached, and EndThread alone does
                        // not prove a cached ad exists.
                        success = true;
                    }
                } else {
                    success = false;
                    Log.d("AMoAdSdk", "doInBackground パラメータの設定値がおかしい。");
                }
            } else {
                success = false;
                Log.d("AMoAdSdk", "doInBackground パラメータがおかしい。");
            }
            return success;
        }

        @Override
        protected synchronized void onPostExecute(Boolean success) {
            // Runs on the UI thread. A null or false result becomes ErrorThread, except in a
            // parameters-only run, where false is the normal result and becomes EndThread; true
            // always becomes EndThread.
            if (success == null || (!success && !_onlyParamFlg_)) {
                AMoAdSdkSplash.setReadyFlg(AsyncTaskStatus.ErrorThread);
                Log.d("AMoAdSdk", "onPreExecute 引数エラーか、処理が途中で終わった");
            } else {
                AMoAdSdkSplash.setReadyFlg(AsyncTaskStatus.EndThread);
            }
            if (AMoAdSdkSplash._thread_ != null) {
                // endAdCallback runs after the flag is updated, so the callback observes EndThread
                // or ErrorThread, and it fires for every outcome.
                AMoAdSdkSplash._thread_.endAdCallback();
            }
            Log.d("AMoAdSdk", "onPreExecute 非同期処理中後の処理が終わり。");
        }
    }

    /** 非同期処理終了状態 */
    enum AsyncTaskStatus {
        /** 未知 */
        UnKnown(0, "unKnown"),
        /** 起動中 */
        StartThread(1, "startThread"),
        /** 終了 */
        EndThread(2, "endThread"),
        /** 異常終了 */
        ErrorThread(3, "errorThread");
        /** コード */
        private int _value;
        /** ラベル */
        private String _label;
        /**
         * コンストラクタ
         * @param value value
         * @param label label
         */
        AsyncTaskStatus(int value, String label) {
            // Each status carries a numeric code and a lowercase label: UnKnown 0, StartThread 1,
            // EndThread 2, ErrorThread 3.
            this._value = value;
            this._label = label;
        }
        /**
         * ラベル
         * @return String
         */
        public String getLabel() {
            return this._label;
        }
        /**
         * 値
         * @return int
         */
        public int getValue() {
            return this._value;
        }
    }
}
