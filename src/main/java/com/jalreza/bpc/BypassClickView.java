/*
 * Banner view that builds its ad request URL from a media name, a spot number, the app's package
 * name and a device identifier. It can be configured from layout XML attributes or directly from
 * code. Both routes end in the same private init, which stores those values as strings. getUrl
 * assembles the request from them, and start and stop only defer to BaseAdView.
 */
package com.jalreza.bpc;

import android.content.Context;
import android.util.AttributeSet;

import com.jalreza.ad.BaseAdView;
import com.jalreza.util.AdstirUtil;
import com.jalreza.util.Log;

import java.util.Random;

public class BypassClickView extends BaseAdView {
    private static String TAG = "BypassClickView";
    private String media;
    private String spot;
    private String origin;
    private String uid;

    public BypassClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BypassClickView(Context context, String media, int spot) {
        super(context);
        init(context, media, spot);
    }

    /**
     * Reads the unnamespaced attributes media and spot, both required with spot an integer, plus
     * optional center and interval. A missing or bad media or spot logs an error and returns
     * before the second init runs, so all fields stay null. Bad center or interval values are
     * logged and ignored. With null attrs, the second init still runs with media null and spot 0.
     */
    private void init(Context context, AttributeSet attrs) {
        String spot = null;
        int spotInt = 0;
        String media = null;
        if (attrs != null) {
            media = attrs.getAttributeValue(null, "media");
            spot = attrs.getAttributeValue(null, "spot");
            if (media == null || media.length() == 0 || spot == null || spot.length() == 0) {
                Log.e(TAG, "param err");
                return;
            } else {
                try {
                    spotInt = Integer.parseInt(spot);
                } catch (Exception e) {
                    Log.e(TAG, "param err");
                    return;
                }
            }
            String center = attrs.getAttributeValue(null, "center");
            if (center != null) {
                try {
                    setCenter(Boolean.parseBoolean(center));
                } catch (Exception e) {
                    Log.e(TAG, "center param err");
                }
            }
            String ival = attrs.getAttributeValue(null, "interval");
            if (ival != null) {
                try {
                    setInterval(Long.parseLong(ival));
                } catch (Exception e) {
                    Log.e(TAG, "interval param err");
                }
            }
        }
        init(context, media, spotInt);
    }

    private void init(Context context, String media, int spot) {
        Log.i(TAG, "init");
        this.media = media;
        this.spot = Integer.toString(spot);
        this.origin = context.getPackageName();
        this.uid = AdstirUtil.getUIID(context);
    }

    @Override
    protected String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append("http://dist.bpc.ads.example/ad/");
        sb.append("?symbol=").append(AdstirUtil.encodeURIComponent(media));
        sb.append("&space_no=").append(spot);
        sb.append("&origin=").append(AdstirUtil.encodeURIComponent(origin));
        // The uid parameter is left out entirely when no identifier was obtained.
        if (uid != null) {
            sb.append("&uid=").append(AdstirUtil.encodeURIComponent(uid));
        }
        // A random t value from 0 to Integer.MAX_VALUE - 2 is appended, so each built URL differs.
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
