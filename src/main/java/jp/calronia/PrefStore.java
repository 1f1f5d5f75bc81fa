/*
 * Keeps one display count per ad id as an int in its own private preferences file; an id never
 * stored reads as 0, and setCount writes synchronously.
 */
package jp.calronia;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 表示回数の保存.
 * 
 */
final class PrefStore {
	private static final String NAME = "jp.calronia.count";

	static int getCount(Context context, String adId) {
		return prefs(context).getInt(adId, 0);
	}

	static void setCount(Context context, String adId, int count) {
		prefs(context).edit().putInt(adId, count).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}
}
