package jp.valmedex.sdk.imageloader;

import java.net.URI;
import java.net.URISyntaxException;

public class UrlUtils {
	/**
	 * True for an absolute http or https URL with a host; false for null or anything else.
	 */
	public static boolean isValidUrl(String url) {
		if (url == null) {
			return false;
		}
		try {
			URI uri = new URI(url);
			// The scheme is compared ignoring case, so "HTTP" passes. Relative urls fail because
			// getHost() is null.
			return ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))
					&& uri.getHost() != null;
		} catch (URISyntaxException e) {
			return false;
		}
	}
}
