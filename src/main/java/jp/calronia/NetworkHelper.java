/*
 * Performs the HTTP work. fetchString runs a GET with the Apache client, optional ClientCallback
 * hooks and the shared static user agent, and StringResponseHandler turns a 200 reply into its
 * body through readResponseBody. fetchBitmap decodes an image over HttpURLConnection. Caught I/O
 * and parse errors are logged and become null, "" or 0 instead of exceptions. getCookies and
 * parseExpiry are static helpers that read cookie and parameter maps.
 */
package jp.calronia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ParseException;
import android.util.Log;
import android.webkit.CookieManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

class NetworkHelper {
	private static String userAgent = null;

	@SuppressWarnings("rawtypes")
	public static long parseExpiry(Map dataParam) {
		long exp = 0;
		String time = (String) dataParam.get("expiry");
		if (time != null && !"".equals(time)) {
			try {
				exp = Long.parseLong(time);
			} catch (NumberFormatException e) {
				exp = 0;
				Log.i(AdManager.tag, "parse error");
			} finally {
				dataParam.remove("expiry");
			}
		}
		return exp;
	}

	/**
	 * Returns "" if reading fails; consumeContent in finally releases the entity in either case.
	 */
	String readResponseBody(HttpResponse response) {
		String body = "";
		HttpEntity entity = response.getEntity();
		try {
			try {
				body = EntityUtils.toString(entity);
			} catch (IOException e) {
				Log.i(AdManager.tag, "response error");
			} catch (ParseException e) {
				Log.i(AdManager.tag, "response error");
			}
		} finally {
			try {
				entity.consumeContent();
			} catch (IOException e) {
				Log.i(AdManager.tag, "response error");
			}
		}
		return body;
	}

	/**
	 * Returns null for a null or empty URL, for a non-200 status, or on an I/O error. A 200 reply
	 * with an unreadable body gives "". onAfterRequest runs only after execute returns normally.
	 */
	public String fetchString(Context ctx, String url, ClientCallback callback) {
		String data = null;
		if (url == null || "".equals(url)) {
			return data;
		}
		DefaultHttpClient client = new DefaultHttpClient();
		HttpGet req = new HttpGet(url);
		if (callback != null) {
			callback.onBeforeRequest(ctx, client);
		}
		// The agent is set by AdManager from a WebView; until then the client default is
		// sent.
		if (userAgent != null) {
			HttpParams current = client.getParams();
			current.setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
		}
		// The connect timeout and the read timeout are both 100 seconds.
		HttpConnectionParams.setConnectionTimeout(req.getParams(), 100000);
		HttpConnectionParams.setSoTimeout(req.getParams(), 100000);
		try {
			data = (String) client.execute(req, new StringResponseHandler(this));
			if (callback != null) {
				callback.onAfterRequest(ctx, client);
			}
		} catch (ClientProtocolException e) {
			Log.i(AdManager.tag, "request error");
		} catch (IOException e) {
			Log.i(AdManager.tag, "request error");
		} finally {
			// Each call makes its own client, so its connections are shut down here in every
			// outcome.
			client.getConnectionManager().shutdown();
		}
		return data;
	}

	/**
	 * Returns null when the cookie lookup throws or yields nothing, and a map otherwise. The text
	 * is split on ';' or ',' and then on '=', keeping only the first two pieces. For example,
	 * "a=1; b=x=y" gives a→1 and b→x, and an entry with no value, such as "c" or "c=", is dropped.
	 */
	public static Map getCookies() {
		String cookies = null;
		try {
			CookieManager manager = CookieManager.getInstance();
			cookies = manager.getCookie(".adserver.example");
		} catch (Exception e) {
			cookies = null;
			Log.i(AdManager.tag, "cookie error");
		}
		Map map = null;
		if (cookies != null) {
			String seplators = "[;,]";
			String[] param = cookies.split(seplators);
			map = new HashMap();
			for (String cookie : param) {
				cookie = cookie.trim();
				String[] tmp = cookie.split("=");
				if (tmp.length >= 2) {
					String key = tmp[0];
					String value = tmp[1];
					map.put(key, value);
				}
			}
		}
		return map;
	}

	static void setUserAgent(String userAgent) {
		NetworkHelper.userAgent = userAgent;
	}

	/**
	 * Returns null for a null or empty URL, on a malformed URL or I/O error, or when the stream
	 * does not decode; the connection is closed in finally.
	 */
	public Bitmap fetchBitmap(String url) {
		if (url == null || "".equals(url)) {
			return null;
		}
		HttpURLConnection conn = null;
		Bitmap bm = null;
		try {
			URL link = new URL(url);
			conn = (HttpURLConnection) link.openConnection();
			conn.setDoInput(true);
			conn.connect();

			InputStream is = conn.getInputStream();
			if (is != null) {
				bm = BitmapFactory.decodeStream(is);
				is.close();
			}
		} catch (MalformedURLException e) {
			return null;
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		return bm;
	}
}
