/*
 * Builds the ad request URL from the config's request URL plus the given parameters, logs it, and
 * sends one GET with a new client that has AuthInterceptor as its first interceptor.
 */
package jp.valmedex.sdk;

import android.content.Context;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.AbstractHttpClient;

import java.io.IOException;
import java.util.Map;

/**
 * Sends an ad request to the configured request url, with preemptive Basic auth.
 */
class RequestClient extends NetworkHelper {
    void performRequest(Context context, Map params) {
        String url = getConfig().buildUrl(params, getConfig().getRequestUrl());
        logDebug("request=" + url);
        AbstractHttpClient client = createHttpClient();
        // Index 0 puts the auth interceptor ahead of any interceptors the client already has.
        client.addRequestInterceptor(new AuthInterceptor(this), 0);
        try {
            client.execute(new HttpGet(url));
        } catch (IOException e) {
            logError(e.toString());
        } finally {
            // Shutting down in finally frees the client after success or an IOException; the
            // response itself is not read.
            client.getConnectionManager().shutdown();
        }
    }
}
