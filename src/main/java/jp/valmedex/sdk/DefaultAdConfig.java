package jp.valmedex.sdk;

public class DefaultAdConfig extends AdConfig {
	/**
	 * These hosts fill the fields inherited from AdConfig; AdManager.createConfig returns this
	 * class.
	 */
	public DefaultAdConfig() {
		adHost = "sp.ad.adserver.example";
		conversionHost = "sp.conv.adserver.example";
		webHost = "sp.www.adserver.example";		
	}

	@Override
	public String getPublisherIdKey() {
		// default key used to look up the publisher id
		return "Adlantis_Publisher_ID";
	}	
}
