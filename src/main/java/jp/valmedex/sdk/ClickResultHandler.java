/*
 * Handler that passes the Uri carried in a message to a UriListener on the looper it was built
 * with.
 */
package jp.valmedex.sdk;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ClickResultHandler extends Handler {
    final AdManager manager;
    final UriListener listener;

    ClickResultHandler(AdManager manager, Looper loop, UriListener listener) {
        super(loop);
        this.manager = manager;
        this.listener = listener; 
    }
    @Override
    public void handleMessage(Message msg) {
        // A null listener drops the message; msg.obj must be a Uri or the cast fails.
        if (listener != null) {
            Uri uri = (Uri)msg.obj;
            listener.onUriReceived(uri);
        }
    }
}
