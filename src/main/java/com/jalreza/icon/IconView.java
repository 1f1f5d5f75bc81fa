/*
 * Icon ad view whose request URL carries the media, the spot number, the icon count, the app's
 * package name and, when one is available, a device id. All of these are fixed at construction.
 * The start and stop overrides only call through to BaseAdView.
 */
package com.jalreza.icon;

import android.content.Context;

import com.jalreza.ad.BaseAdView;
import com.jalreza.util.AdstirUtil;
import com.jalreza.util.Log;

import java.util.Random;

public class IconView extends BaseAdView {
    private static String TAG = "IconView";
    private String media;
    private String spot;
    private String count;
    private String origin;
    private String uid;

    public IconView(Context context, String media, int spot, int count) {
        super(context);
        Log.i(TAG, "init");
        this.media = media;
        // spot and count are kept as decimal strings, ready to append.
        this.spot = Integer.toString(spot);
        this.count = Integer.toString(count);
        this.origin = context.getPackageName();
        // May be null; getUrl then leaves out the uid parameter.
        this.uid = AdstirUtil.getUIID(context);
    }

    @Override
    protected String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append("http://dist.icon.ads.example/ad/");
        // Free-text values are percent-encoded; spot and count are plain digits and go in as they
        // are.
        sb.append("?symbol=").append(AdstirUtil.encodeURIComponent(media));
        sb.append("&space_no=").append(spot);
        sb.append("&count=").append(count);
        sb.append("&origin=").append(AdstirUtil.encodeURIComponent(origin));
        if (uid != null) {
            sb.append("&uid=").append(AdstirUtil.encodeURIComponent(uid));
        }
        // A fresh random t on each call makes every request URL differ, so an earlier answer isn't
        // reused from a cache.
        sb.append("&t=").append(new Random().nextInt(Integer.MAX_VALUE - 1));
        return sb.toString();
    }

    @Override
    protected void start() {
        super.start();
    }

    @Override
    protected void stop() {
        super.stop();
    }

}
