/*
 * Receives a drawable loaded for a URL, along with that URL.
 */
package jp.lantemex;

import android.graphics.drawable.Drawable;

public interface LoadCallback {
	void onLoaded(Drawable drawable, String url);
}
