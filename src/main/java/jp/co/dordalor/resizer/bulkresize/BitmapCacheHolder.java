/*
 * Holds the single BitmapCache, created when this class is first initialized, which happens on the
 * first getInstance call.
 */
package jp.co.dordalor.resizer.bulkresize;

final class BitmapCacheHolder {
	static final BitmapCache instance = new BitmapCache();
}
