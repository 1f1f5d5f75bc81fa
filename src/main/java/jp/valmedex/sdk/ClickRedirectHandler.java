/*
 * Redirect policy for an Apache HTTP client. When a response counts as a redirect and carries a
 * Location header, the location is posted to the Android handler as a Uri in a message with what
 * 0.
 */
package jp.valmedex.sdk;

import android.net.Uri;
import android.os.Handler;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Hands the redirect's Location to the handler as a Uri instead of following it.
 */
class ClickRedirectHandler extends DefaultRedirectHandler {
    final AdManager manager;
    final Handler handler;

    ClickRedirectHandler(AdManager manager, Handler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
        Header location = response.getFirstHeader("Location");
        if (super.isRedirectRequested(response, context) && location != null) {
            handler.sendMessage(handler.obtainMessage(0, Uri.parse(location.getValue())));
        }
        // Returning false in every case stops the client from following any redirect, so the 3xx
        // response goes back to the caller of execute.
        return false;
    }
}
