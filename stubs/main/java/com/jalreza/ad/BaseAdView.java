/*
 * Stand-in for the ad SDK core's com.jalreza.ad.BaseAdView (the core is not served anywhere): a
 * FrameLayout that requests getUrl() off the main thread with HttpURLConnection and shows the
 * answer in a WebView; with an interval above 0 it asks again until stop().
 */
package com.jalreza.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class BaseAdView extends FrameLayout {
    private static final Set<BaseAdView> RUNNING = Collections.synchronizedSet(new HashSet<BaseAdView>());
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private volatile long interval = 0;
    private boolean center = false;
    private boolean started = false;
    private volatile Thread worker;
    private WebView webView;

    public BaseAdView(Context context) {
        super(context);
    }

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract String getUrl();

    public void setCenter(boolean center) {
        this.center = center;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /** Stops every view that is still requesting. */
    public static void stopAll() {
        BaseAdView[] views;
        synchronized (RUNNING) {
            views = RUNNING.toArray(new BaseAdView[0]);
        }
        for (BaseAdView view : views) {
            view.stop();
        }
    }

    protected void start() {
        started = true;
        if (worker != null) {
            return;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                while (worker == Thread.currentThread()) {
                    request(getUrl());
                    if (interval <= 0) {
                        break;
                    }
                    try {
                        Thread.sleep(interval);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (worker == Thread.currentThread()) {
                    worker = null;
                    RUNNING.remove(BaseAdView.this);
                }
            }
        });
        RUNNING.add(this);
        worker.start();
    }

    protected void stop() {
        Thread running = worker;
        worker = null;
        RUNNING.remove(this);
        if (running != null) {
            running.interrupt();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view inflated from a layout has nobody to start it.
        if (!started) {
            start();
        }
    }

    private void request(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int status = connection.getResponseCode();
            String body = status == 200 ? read(connection.getInputStream()) : "";
            deliver(status == 200 && body.length() > 0 ? body : null, false);
        } catch (IOException e) {
            deliver(null, true);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    private void deliver(final String body, final boolean error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (body != null) {
                    show(body);
                }
                if (listener == null) {
                    return;
                }
                if (error) {
                    listener.onError(BaseAdView.this, AdErrorCode.NETWORK_ERROR);
                } else if (body == null) {
                    listener.onFailed(BaseAdView.this);
                } else {
                    listener.onReceived(BaseAdView.this);
                }
            }
        });
    }

    private void show(String body) {
        if (webView == null) {
            webView = new WebView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = center ? Gravity.CENTER_HORIZONTAL : Gravity.LEFT;
            addView(webView, params);
        }
        webView.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null);
    }
}
