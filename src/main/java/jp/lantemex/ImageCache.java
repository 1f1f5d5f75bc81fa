package jp.lantemex;

import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Images by URL, held in memory.
 */
public class ImageCache {
	/**
	 * Guarded by synchronizing on this map itself.
	 */
	private final Map<String, Drawable> images = new HashMap<String, Drawable>();

	public ImageCache() {
	}

	/**
	 * Opens the URL and decodes the image; null on any failure.
	 */
	public static Drawable load(String url) {
		// Any exception, from a malformed URL to undecodable data, gives null. Errors such as
		// OutOfMemoryError still propagate.
		try {
			InputStream in = new URL(url).openStream();
			try {
				return Drawable.createFromStream(in, url);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public void put(String url, Drawable drawable) {
		synchronized (images) {
			images.put(url, drawable);
		}
	}
}
