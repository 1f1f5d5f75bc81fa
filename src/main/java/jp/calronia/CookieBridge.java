package jp.calronia;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * Mirrors cookies between the HTTP client used for ad fetches and the WebView cookie store. Before
 * a request it copies the cookies from NetworkHelper.getCookies into the client's store for the ad
 * domain, all with one shared expiry. After the request it writes each client cookie into
 * CookieManager as name=value plus an expiry entry, then syncs.
 */
class CookieBridge implements ClientCallback {

    private void setCookie(Cookie cookie) {
        try {
            // Only name and value carry over; the client cookie's own domain and path are replaced
            // by the fixed ad domain.
            String value = cookie.getName() + "=" + cookie.getValue();
            CookieManager.getInstance().setCookie(".adserver.example", value);

            if (cookie.getExpiryDate() != null) {
                // The expiry is kept as a separate cookie named expiry holding epoch milliseconds.
                // With several cookies, the last one written sets it.
                value = "expiry=" + cookie.getExpiryDate().getTime();
                CookieManager.getInstance().setCookie(".adserver.example", value);
            }
            
            CookieSyncManager.getInstance().sync();

        } catch (Exception e) {
            // CookieSyncManager.getInstance throws if createInstance has not run; this and any
            // other failure are only logged.
            Log.i(AdManager.tag, "cookie error");
        }
    }

    @Override
    public void onBeforeRequest(Context context, DefaultHttpClient httpclient) {
        Map cookies = NetworkHelper.getCookies();
        if (cookies != null) {
            // One expiry applies to every cookie; a value of 0 or less leaves them without an
            // expiry date.
            long expiry = NetworkHelper.parseExpiry(cookies);
            Date expiryDate = null;
            if (expiry > 0L) {
                expiryDate = new Date(expiry);
            }
            
            Iterator iterator = cookies.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
              
                // Keys and values are cast to String, so the map must hold only strings.
                BasicClientCookie cookie = new BasicClientCookie((String) entry.getKey(), (String) entry.getValue());
                cookie.setDomain(".adserver.example");
                cookie.setPath("/");
                
                if (expiryDate != null) {
                    cookie.setExpiryDate(expiryDate);
                }
                
                httpclient.getCookieStore().addCookie(cookie);
            }
        }
    }

    @Override
    public void onAfterRequest(Context context, DefaultHttpClient httpclient) {
        CookieStore cookies = httpclient.getCookieStore();
        if (cookies != null) {
            for (Cookie c : cookies.getCookies()) {
                setCookie(c);
            }
        }
    }
}
