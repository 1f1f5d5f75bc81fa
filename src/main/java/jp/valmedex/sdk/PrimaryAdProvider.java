package jp.valmedex.sdk;

/**
 * The provider for Japan. With no ad network it shows the placeholder banner. It is created while
 * AdManagerHolder initialises, so it must not call AdManager.getInstance().
 */
public class PrimaryAdProvider extends BannerAdProvider {
	/**
	 * Fixed at construction. adServerUrl stays null until setAdServerUrl is called.
	 */
	private final String publisherId;
	private String adServerUrl;

	public PrimaryAdProvider(String publisherId) {
		this.publisherId = publisherId;
	}

	public void setAdServerUrl(String adServerUrl) {
		this.adServerUrl = adServerUrl;
	}

	public String getPublisherId() {
		return publisherId;
	}
}
