/*
 * Background thread that sends a GET for an ad click URL so that the given redirect handler sees
 * each redirect away from the main thread.
 */
package jp.valmedex.sdk;

import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;

class ClickRequestThread extends Thread {
      
    final AdManager manager;
    final DefaultRedirectHandler redirectHandler;
    final String url;
      
    ClickRequestThread(AdManager manager, DefaultRedirectHandler redirectHandler, String url) {
        this.manager = manager;
        this.redirectHandler = redirectHandler;
        this.url = url;
    }

    @Override
    public void run() {
      try {
          AbstractHttpClient client = NetworkHelper.createHttpClient();
          // Redirects are observed only through this handler; the response body is never read.
          client.setRedirectHandler(redirectHandler);
          HttpGet get = new HttpGet(url);
          // Blocks until the request ends; failures are only logged, and this thread sends nothing
          // to any listener itself.
          client.execute(get);
      } catch (MalformedURLException ex) {
            Log.e(AdManager.logTag, ex.toString());
      } catch (IOException ex) {
            Log.e(AdManager.logTag, ex.toString());
      }
    }
}
