package jp.valmedex.sdk;

import android.net.Uri;

import java.util.Map;

import jp.lantemex.DisplayUtils;

/**
 * Server hosts and request overrides; subclasses fill the hosts.
 */
public abstract class AdConfig {
	protected String adHost;
	protected String conversionHost;
	protected String webHost;
	private String requestUrl = null;
	private String[] testRequestUrls = null;

	public abstract String getPublisherIdKey();

	/**
	 * The url with the given query parameters appended; null parameters leave it as it is.
	 */
	public String buildUrl(Map params, String url) {
		// Query parameters already in url stay; the given ones are added after them.
		Uri.Builder builder = Uri.parse(url).buildUpon();
		DisplayUtils.appendParams(builder, params);
		return builder.build().toString();
	}

	/**
	 * The ad request url: the override, else the first test url, else the ad host's.
	 */
	public String getRequestUrl() {
		// An override set here wins even over test urls. Setting null restores the normal order.
		if (requestUrl != null) {
			return requestUrl;
		}
		if (testRequestUrls != null && testRequestUrls.length > 0) {
			return testRequestUrls[0];
		}
		return "http://" + adHost + "/sp/load_app_ads";
	}

	public void setRequestUrl(String url) {
		requestUrl = url;
	}

	/**
	 * Only the first of these urls is used by getRequestUrl.
	 */
	public void setTestRequestUrls(String[] urls) {
		testRequestUrls = urls;
	}

	/**
	 * Enabled only once a subclass has set adHost; the other hosts play no part.
	 */
	public boolean isEnabled() {
		return adHost != null;
	}
}
