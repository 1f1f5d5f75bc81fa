package jp.valmedex.sdk;

/**
 * One ad: the url to open, whether it goes through a redirect, and the click url when a click has
 * to be requested first.
 */
public class Ad {
	private final String url;
	private final boolean redirect;
	private final String clickUrl;

	public Ad(String url, boolean redirect, String clickUrl) {
		this.url = url;
		this.redirect = redirect;
		this.clickUrl = clickUrl;
	}

	public String getUrl() {
		return url;
	}

	public boolean needsRedirect() {
		return redirect;
	}

	/**
	 * Decided only by whether a click url was given, independent of url and redirect.
	 */
	public boolean isClickRequest() {
		return clickUrl != null;
	}

	public String getClickUrl() {
		return clickUrl;
	}
}
