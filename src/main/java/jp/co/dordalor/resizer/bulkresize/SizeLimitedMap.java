/*
 * An insertion-ordered map for BitmapCache. Each put drops at most the one oldest entry, and only
 * while the cache's byte total exceeds 4194304 (4 × 1024 × 1024).
 */
package jp.co.dordalor.resizer.bulkresize;

import java.util.LinkedHashMap;
import java.util.Map;

class SizeLimitedMap extends LinkedHashMap {
	
	final BitmapCache owner;

    SizeLimitedMap(BitmapCache owner) {
    	this.owner = owner;
    }
    
    @Override
    protected boolean removeEldestEntry (Map.Entry eldest) {
        // Allow 4MByte of bitmaps to get cached
        return owner.totalBytes > 4194304;
    }

}
