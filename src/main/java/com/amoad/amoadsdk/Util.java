package com.amoad.amoadsdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * SDKの共通処理. The ad server's base URL comes from the system property amoad.server; without it
 * every request fails as it would offline.
 */
class Util {
	/** キャッシュのロック */
	static final Object cacheLock = new Object();

	/** the meta-data entry of the manifest's application that holds the app key */
	private static final String APP_KEY_META = "com.amoad.amoadsdk.AppKey";
	private static final Key[] DISPLAY_KEYS = { Key.enabled, Key.freq, Key.maxCount, Key.fromHHMM, Key.toHHMM,
			Key.mondayEnabled, Key.tuesdayEnabled, Key.wednesdayEnabled, Key.thursdayEnabled, Key.fridayEnabled,
			Key.saturdayEnabled, Key.sundayEnabled, Key.minExecCount };

	/**
	 * Set by startInitialize; it stays null when the manifest has no key or the lookup throws.
	 */
	private static String appKey = null;

	/**
	 * Gives a uniform value in 0..n-1; n must be positive or nextInt throws.
	 */
	static int createRandom(int n) {
		return new Random().nextInt(n);
	}

	/**
	 * Every SDK counter shares this one file, so the keys execCount, showCount and accessDate must
	 * stay distinct.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("com.amoad.amoadsdk", Context.MODE_PRIVATE);
	}

	static int getExecCount(Context context) {
		return prefs(context).getInt("execCount", 0);
	}

	/**
	 * commit writes synchronously, so the count is on disk when this returns, and a call on the
	 * main thread waits for that write.
	 */
	static void setExecCount(Context context, int count) {
		prefs(context).edit().putInt("execCount", count).commit();
	}

	static int getShowCount(Context context) {
		return prefs(context).getInt("showCount", 0);
	}

	static void setShowCount(Context context, int count) {
		prefs(context).edit().putInt("showCount", count).commit();
	}

	/**
	 * Compares the calendar year and day-of-year in the default time zone, e.g. 23:59 and 00:01 of
	 * the next day differ; a null date is never the same day.
	 */
	static boolean isSameDay(Date a, Date b) {
		if (a == null || b == null) {
			return false;
		}
		Calendar ca = Calendar.getInstance();
		ca.setTime(a);
		Calendar cb = Calendar.getInstance();
		cb.setTime(b);
		return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
				&& ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * Stores the current time as epoch milliseconds under accessDate.
	 */
	static void saveAccessDate(Context context) {
		prefs(context).edit().putLong("accessDate", new Date().getTime()).commit();
	}

	/**
	 * Reads the app key and, while the ad state is still UnKnown, starts the first fetch.
	 */
	static void startInitialize(Activity activity) {
		// Any failure, including a missing meta-data bundle, leaves the previous appKey and is
		// only logged.
		try {
			appKey = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(APP_KEY_META);
		} catch (Exception e) {
			Log.d("AMoAdSdk", "no app key " + e.getMessage());
		}
		// A fetch starts only while AMoAdSdkSplash reports UnKnown; later calls skip it once that
		// state has moved on.
		if (AMoAdSdkSplash.AsyncTaskStatus.UnKnown.equals(AMoAdSdkSplash.getReadyFlg())) {
			AMoAdSdkSplash.getAd(activity);
		}
	}

	static String getAppKey() {
		return appKey;
	}

	/** <base><path>?appKey=…&<params>, or null with no server set */
	static String url(String path, String key, Map params) {
		// Read on every call, so setting the property later takes effect on the next request.
		String base = System.getProperty("amoad.server");
		if (base == null) {
			return null;
		}
		// appKey goes first, then params in the map's iteration order; a LinkedHashMap keeps
		// insertion order, e.g. /click?appKey=K&name=N&appendix=A.
		Uri.Builder builder = Uri.parse(base + path).buildUpon().appendQueryParameter("appKey", key);
		if (params != null) {
			for (Object entry : params.entrySet()) {
				Map.Entry e = (Map.Entry) entry;
				// String.valueOf turns a null key or value into the text null.
				builder.appendQueryParameter(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
			}
		}
		return builder.build().toString();
	}

	/**
	 * A null url, or an exception while opening, leaves con null; a response object is built
	 * either way, so callers always get one.
	 */
	private static SimpleHttpResponse get(String url, boolean readContents) {
		HttpURLConnection con = null;
		try {
			if (url != null) {
				con = (HttpURLConnection) new URL(url).openConnection();
				// The same read timeout as the ad page's connection, so a stalled body ends.
				con.setReadTimeout(300000);
			}
		} catch (Exception e) {
			Log.d("AMoAdSdk", "接続で例外" + e.getMessage());
		}
		return new SimpleHttpResponse(con, readContents);
	}

	/** The display settings; valid only when all 13 display keys came back. */
	static UrlParseResult loadInterstitialParam(String appKey) {
		SimpleHttpResponse response = get(url("/param", appKey, null), true);
		// Starts invalid, so a non-200 answer returns an empty, invalid result.
		UrlParseResult result = UrlParseResult.build(false);
		if (response.code == HttpURLConnection.HTTP_OK) {
			// The body is parsed as a query string by prefixing ?, so an answer like
			// enabled=true&freq=3 becomes key/value pairs; only names matching Key constants are
			// kept.
			putKnownKeys(result, Uri.parse("?" + response.contents.trim()));
			boolean all = true;
			// For example, an answer missing sundayEnabled leaves valid false, though the other
			// twelve values stay in the result.
			for (Key key : DISPLAY_KEYS) {
				all &= result.containsKey(key);
			}
			result.valid = all;
		}
		return result;
	}

	static String getInterstitialURL(HashMap params) {
		return url("/ad", appKey, params);
	}

	/** Sends the click off the main thread; the answer is ignored. */
	static void sendClick(String appKey, String name, String appendix) {
		// LinkedHashMap, so name comes before appendix in the query.
		final Map params = new LinkedHashMap();
		params.put("name", name);
		params.put("appendix", appendix);
		final String url = url("/click", appKey, params);
		// Each click gets its own thread, and get is called with readContents false because
		// nothing of the answer is used.
		new Thread(new Runnable() {
			@Override
			public void run() {
				get(url, false);
			}
		}).start();
	}

	static UrlParseResult parseHttpsMarketUrl(String url) {
		return parseStoreUrl(url, "market.android.com");
	}

	static UrlParseResult parseHttpsPlayUrl(String url) {
		return parseStoreUrl(url, "play.google.com");
	}

	private static UrlParseResult parseStoreUrl(String url, String host) {
		Uri uri = Uri.parse(url);
		// getQueryParameter throws on opaque URIs, so only hierarchical ones are asked for id.
		String id = uri.isHierarchical() ? uri.getQueryParameter("id") : null;
		// An https link on the given host whose path ends in /details and whose id is, say, com.x
		// becomes the market-scheme details link for com.x; any other scheme, host or path, or an
		// empty id, gives an invalid result.
		if ("https".equals(uri.getScheme()) && host.equals(uri.getHost()) && uri.getPath() != null
				&& uri.getPath().endsWith("/details") && id != null && id.length() > 0) {
			return UrlParseResult.build(true).$(Key.marketUrl, "market://details?id=" + id);
		}
		return UrlParseResult.build(false);
	}

	/** xapp://<command>?<key>=<value>&… */
	static UrlParseResult parseXAppInterstitialApi(String url) {
		Uri uri = Uri.parse(url);
		if (!"xapp".equals(uri.getScheme()) || uri.getHost() == null || !uri.isHierarchical()) {
			return UrlParseResult.build(false);
		}
		UrlParseResult result = UrlParseResult.build(true).$(Key.command, Command.create(uri.getHost()));
		putKnownKeys(result, uri);
		return result;
	}

	private static void putKnownKeys(UrlParseResult result, Uri uri) {
		for (Key key : Key.values()) {
			String value = uri.getQueryParameter(key.name());
			// command is skipped so that a query parameter can't replace the command taken from
			// the host; every other Key found is stored as its raw string.
			if (value != null && key != Key.command) {
				result.$(key, value);
			}
		}
	}
}
