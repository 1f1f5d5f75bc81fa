/*
 * Starts and stops WebView cookie syncing for the ad domain. startCookieSync must run first: it
 * creates the CookieSyncManager, enables cookies, drops expired ones and sets a uid cookie from
 * UidManager for the given sid. stopCookieSync only stops syncing. Both catch exceptions and only
 * log them.
 */
package jp.calronia;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.uid.core.UidManager;

/**
 * 統計.
 * 
 */
final class Stats {

	/**
	 * Cookie同期終了.
	 */
	public static void stopCookieSync() {
		// CookieSyncManager停止
		try {
			CookieSyncManager syncManager = CookieSyncManager.getInstance();
			// Before startCookieSync has run, getInstance throws; the exception is only logged.
			syncManager.stopSync();
		} catch (Exception e) {
			Log.i(AdManager.tag, "end ad error");
		}
	}

	/**
	 * Cookie同期開始.
	 * @param context Context
	 * @param sid sid
	 */
	public static void startCookieSync(Context context, String sid) {
		try {
			// createInstance must come before any getInstance call, which throws otherwise.
			CookieSyncManager.createInstance(context);
			CookieSyncManager.getInstance().startSync();
			CookieManager.getInstance().setAcceptCookie(true);
			CookieManager.getInstance().removeExpiredCookie();
			CookieManager.getInstance().setCookie(".adserver.example", buildCookieValue(context, sid));
			CookieSyncManager.getInstance().sync();

		} catch (Exception e) {
			Log.i(AdManager.tag, "init error");
		}
	}

	/**
	 * CookieValue作成.
	 * @param context Context
	 * @param sid sid
	 * @return value
	 */
	private static String buildCookieValue(Context context, String sid) {
		// String concatenation turns a null uid into the text "uid=null".
		String value = "uid=" + UidManager.getInstance(context, sid).getUid();
		return value;
	}
}
