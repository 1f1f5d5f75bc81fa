/*
 * Callback contract for reporting that an ad was received or that fetching one failed.
 */
package jp.valmedex.sdk;

public interface AdListener {
	public void onReceiveAd(AdResponse ad);
	public void onFailedToReceiveAd(AdResponse ad);
}
