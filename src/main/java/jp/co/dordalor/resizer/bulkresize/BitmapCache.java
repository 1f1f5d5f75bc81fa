/*
 * A process-wide bitmap cache keyed by thumbnail path. put stores into a SizeLimitedMap and adds
 * the bitmap's byte size to totalBytes, which the map reads to decide when to drop its oldest
 * entry. clear recycles every cached bitmap still alive and resets the count.
 */
package jp.co.dordalor.resizer.bulkresize;

import android.graphics.Bitmap;

import java.util.Map;
import java.util.Set;

/**
 * 
 * Bitmapのキャッシュを実現するユーティリティクラス
 * &nbspシングルトンで実現
 *
 */
public class BitmapCache {
	
	private SizeLimitedMap cache;
	int totalBytes;
	
	BitmapCache() {
		this.cache = new SizeLimitedMap(this);
		this.totalBytes = 0;
	}
	
	public static BitmapCache getInstance() {	
		return BitmapCacheHolder.instance;
	}
	
	/**
	 * Returns null both for a missing key and for a key stored with a null value.
	 */
	public Bitmap get(String key) {
		if (this.cache.containsKey(key)) {
			Bitmap cached = (Bitmap) this.cache.get(key);
			if (cached != null) {
				return cached;
			} else {
				return null;
			}
		}
		return null;
	}
	
	public void put(String key, Bitmap bitmap) {
		this.cache.put(key, bitmap);
		// Size is row bytes times height; for example, a 96×96 RGB_565 bitmap has 192 row bytes
		// and adds 18432.
		totalBytes += (bitmap.getRowBytes() * bitmap.getHeight());
	}
	
	public void clear() {
	    for (Map.Entry e : (Set<Map.Entry>) this.cache.entrySet()) {
	        if (e != null && e.getValue() != null && !((Bitmap) e.getValue()).isRecycled()) {
	            ((Bitmap) e.getValue()).recycle();
	        }
	    }
	    
		this.cache.clear();
		this.totalBytes = 0;
	}
}
