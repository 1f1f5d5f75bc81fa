/*
 * Handler that delivers a message's Uri to the listener on its looper; used for ads whose URL is
 * resolved at once rather than by a click request.
 */
package jp.valmedex.sdk;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class UriResultHandler extends Handler {
    final AdManager manager;
    final UriListener listener;

    UriResultHandler(AdManager manager, Looper loop, UriListener listener) {
        super(loop);
        this.manager = manager;
        this.listener = listener; 
    }
    @Override
    public void handleMessage(Message msg) {
        // A null listener drops the message; msg.obj must be a Uri.
        if (listener != null) {
            Uri uri = (Uri)msg.obj;
            listener.onUriReceived(uri);
        }
    }
}
