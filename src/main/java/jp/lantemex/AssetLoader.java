/*
 * Maps file URIs under /android_asset/ to paths inside the app's assets and opens them through the
 * context's AssetManager.
 */
package jp.lantemex;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class AssetLoader {
	static String assetPrefix = "/android_asset/";

	/**
	 * Returns null for a null context. The URI should be an asset URI, because getAssetPath gives
	 * null for any other.
	 */
	public static InputStream open(Context context, Uri uri)
			throws IOException {
		if (context == null) {
			return null;
		}
		return context.getAssets().open(getAssetPath(uri));
	}

	public static boolean isAssetUri(Uri uri) {
		return "file".equals(uri.getScheme())
				&& uri.getPath().startsWith(assetPrefix);
	}

	public static boolean isAssetPath(String path) {
		return path != null && isAssetUri(Uri.parse(path));
	}

	static String getAssetPath(Uri uri) {
		return isAssetUri(uri) ? uri.getPath()
				.substring(assetPrefix.length()) : null;
	}
}
