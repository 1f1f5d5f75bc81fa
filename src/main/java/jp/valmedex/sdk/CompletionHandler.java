/*
 * Handler that calls the listener's onComplete for any message, on the looper it was built with.
 */
package jp.valmedex.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CompletionHandler extends Handler {
    final RequestClient client;
    final CompletionListener listener;
    
    CompletionHandler(RequestClient client, Looper loop, CompletionListener listener) {
        super(loop);
        this.client = client;
          this.listener = listener;
    }
    @Override
    public void handleMessage(Message msg) {
        // Message content is ignored, and a null listener makes this a no-op.
        if (listener != null) {
            listener.onComplete();
        }
    }
}
