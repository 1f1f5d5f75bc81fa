/*
 * Hooks run on the HTTP client just before a fetch and after it returns without error.
 */
package jp.calronia;

import android.content.Context;

import org.apache.http.impl.client.DefaultHttpClient;

interface ClientCallback {
	void onBeforeRequest(Context ctx, DefaultHttpClient client);

	void onAfterRequest(Context ctx, DefaultHttpClient client);
}
