package jp.valmedex.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import jp.lantemex.ImageCache;
import jp.valmedex.sdk.imageloader.UrlUtils;

/** 
 * Manages advertisement data for banner.
 */
public class AdManager {
	static String logTag = "AdManager";

	ProviderSelector providerSelector = new ProviderSelector();

	private TargetingInfo targetingInfo = new TargetingInfo();
	private long refreshInterval = 60000;
	private long requestTimeout = 10000;
	private ImageCache adCache = new ImageCache();
	private String customAdUrl = null;
	private boolean sandboxEnabled = false;
	private boolean loggingEnabled = false;
	
	private AdConfig config;
	
	/**
	 * The config is created before the provider is registered. The primary provider set here is
	 * what the publisher-id and server-url methods read.
	 */
	protected AdManager() {
		// initialize defaults
		config = createConfig();
		setAdProvider(new PrimaryAdProvider(null));
	}

	public static boolean isSupported() {
		return RuntimeConfig.isSupported();
	}

	public String resolveUrl(Ad ad) {
		String url = ad.getUrl();
		// Only ads that need a redirect and have a valid URL go through the config. All other URLs
		// are returned unchanged.
		if (ad.needsRedirect() && UrlUtils.isValidUrl(url)) {
			return config.buildUrl(null, url);
		} else {
			return url;
		}
	}

	AdConfig createConfig() {
		return new DefaultAdConfig();
	}

	/**
	 * The result can differ between calls, because it depends on the country detected for this
	 * context.
	 */
	public AdProvider getAdProvider(Context context) {
		return providerSelector.selectProvider(context);
	}

	/**
	 * Overrides ad request url for testing and debugging purposes.
	 *
	 * @param url override request url
	 */
	public void setRequestUrl(String url) {
		config.setRequestUrl(url);
	}

	public void setAdProvider(AdProvider adProvider) {
		providerSelector.setProvider(adProvider);
	}

    private void handleClickRequest(String url, UriListener listener) {
		String requestUrl = config.buildUrl(null, url);
		Log.d(logTag, "handleHttpClickRequest=" + requestUrl);
		
        // The request runs on its own thread, while the result handler is bound to the main
        // looper, so the listener is called on the UI thread.
        ClickResultHandler handler = new ClickResultHandler(this, Looper.getMainLooper(), listener);
        ClickRedirectHandler redirector = new ClickRedirectHandler(this, handler);
        (new ClickRequestThread(this, redirector, requestUrl)).start();
    }

    public void resolveAndOpen(Ad ad, UriListener listener) {
        // With a null listener nothing is requested and nothing is posted.
        if (listener != null) {
	        // if click request, wait for redirect url before continuing.
	        if (ad.isClickRequest()) {
                handleClickRequest(ad.getClickUrl(), listener);
	        } else {
	            Handler handler = new UriResultHandler(this, Looper.getMainLooper(), listener);
	            String url = resolveUrl(ad);
	            // Posting instead of calling directly keeps the callback on the main thread, even
	            // when this method is called from another thread.
	            handler.sendMessage(handler.obtainMessage(0, Uri.parse(url)));
	        }
        }
    }

	public void setTestRequestUrls(String urls[]) {
		// used for testing purposes only
		Log.d(logTag, "setting test AdRequestUrls");
		config.setTestRequestUrls(urls);
	}

	/**
	 * Sets ad keywords.
	 * 
	 * Keywords differentiate your ad requests.
	 * @param keywords user data to assist with ad serving.
	 */
	public void setKeywords(String keywords) {
		targetingInfo.setKeywords(keywords);
	}

	//------------------------------------------------------------------
	//  Accessors

	public static AdManager getInstance() {
		// The holder class creates the instance on first access, and Java class initialization
		// makes that creation thread-safe.
		return AdManagerHolder.instance;
	}

	/**
	 * Get attribution text.
	 * @return Attribution text.
	 */
	public String getAttributionText() {
		return "Ads by Brightwave";
	}

	/**
	 * Sets server url for ad requests.
	 * 
	 * @param adUrl Server url for ad requests.
	 */
	public void setAdServerUrl(String adUrl) {
		// A primary provider is always present here: the constructor registers one, and
		// setAdProvider only replaces it with another PrimaryAdProvider.
		providerSelector.getPrimaryProvider().setAdServerUrl(adUrl);
	}
	
	public long getRefreshInterval() {
		return refreshInterval;
	}
	
	/*
	 * Same as setAdServerUrl.
	 */
	public void setServerUrl(String adUrl) {
		setAdServerUrl(adUrl);
	}

	public long getRequestTimeout() {
		return requestTimeout;
	}
	
	public ImageCache getAdCache() {
		return adCache;
	}

	/**
	 * Get the config object.
	 * @return An instance of the config object.
	 */
	public AdConfig getConfig() {
		return config;
	}
	
	boolean isConfigEnabled() {
		return config.isEnabled();
	}
	
	/**
	 * Get ad keywords.
	 * 
	 * @return Current keywords 
	 * @see #setKeywords(String)
	 */
	public String getKeywords() {
		return targetingInfo.getKeywords();
	}

	public String getVersion() {
		return "1.3.7";
	}
	
	public String getBuildNumber() {
		return "1339";
	}
		
	public String getPublisherIdKey() {
		return config.getPublisherIdKey();
	}
	
	public String getPublisherId() {
		return providerSelector.getPrimaryProvider().getPublisherId();
	}

	public TargetingInfo getTargetingInfo() {
		return targetingInfo;
	}
}
