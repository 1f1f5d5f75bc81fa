/*
 * Loads one URL's drawable on a background thread, stores it in the cache, and posts it to the
 * handler; a null load is neither cached nor sent.
 */
package jp.lantemex;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class LoadThread extends Thread {
	final ImageCache cache;
	final String url;
	final Handler handler;
	
	LoadThread(ImageCache cache, String url,
			Handler handler) {
		super();
		this.cache = cache;
		this.url = url;
		this.handler = handler;
	}
	@Override
	public void run() {
		//load
		Drawable d = ImageCache.load(url);
		if (d != null) {	
			//put
			cache.put(url, d);
			Message msg = handler.obtainMessage(0, d);
			handler.sendMessage(msg);
		}
	}
}
