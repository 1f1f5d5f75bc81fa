/*
 * Delivers a loaded Drawable, taken from the message's obj, to the LoadCallback on the given
 * Looper's thread, together with the URL the handler was built for.
 */
package jp.lantemex;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CallbackHandler extends Handler {
	final LoadCallback callback;
	final ImageCache cache;
	final String url;
	CallbackHandler(ImageCache cache, Looper looper, LoadCallback callback, String url) {
		super(looper);
		this.cache = cache;
		this.callback = callback;
		this.url = url;
	}
	@Override
	public void handleMessage(Message msg) {
		if (callback != null) {
			callback.onLoaded((Drawable) msg.obj, url);
		}
	}
}
