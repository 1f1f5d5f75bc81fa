/*
 * Runs a client request on a background thread, then posts a message carrying this thread to the
 * given handler, so completion is handled on that handler's looper.
 */
package jp.valmedex.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

class ConfigLoaderThread extends Thread {
    final RequestClient client;
    final Context context;
    final Map params;
    final Handler handler;

    ConfigLoaderThread(RequestClient client,
                                   Context context,
                                   Map params,
                                   Handler handler) {
        this.client = client;
        this.context = context;
        this.params = params;
        this.handler = handler;
      }

    @Override
    public void run() {
        client.performRequest(context, params);
        // The message is sent only after performRequest returns; if it throws, no message is
        // posted.
        Message msg = handler.obtainMessage(0, this);
        handler.sendMessage(msg);    
    }
  }
