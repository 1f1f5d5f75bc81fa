/*
 * Shared base for network code: reaches the shared AdManager and its config, creates HTTP clients
 * and logs under one tag.
 */
package jp.valmedex.sdk;

import android.util.Log;

import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class NetworkHelper {
	protected static String networkTag = "NetworkRequest";

	AdManager getAdManager() {
		return AdManager.getInstance();
	}
	
	AdConfig getConfig() {
		return getAdManager().getConfig();
	}	

	/**
	 * Returns a new client on each call, so callers such as ClickRequestThread can set their own
	 * redirect handler without affecting others.
	 */
	static AbstractHttpClient createHttpClient() {
		return new DefaultHttpClient();
	}

	protected void logDebug(String msg) {
		Log.d(networkTag, msg);
	}
	
	protected void logError(String msg) {
		Log.e(networkTag, msg);
	}
}
