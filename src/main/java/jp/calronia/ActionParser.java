package jp.calronia;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 広告レスポンス解析.
 * 
 */
final class ActionParser {

	/**
	 * @param body the server's JSON object
	 * @return the ad, or null when the body isn't such an object
	 */
	static AdData parse(String body) {
		try {
			JSONObject json = new JSONObject(body);
			AdData ad = new AdData();
			// adId, link and imageUrl are required, and a missing one gives null for the whole ad.
			ad.setAdId(json.getInt("adId"));
			// type is optional; optString gives an empty string when it is absent.
			ad.setType(json.optString("type"));
			ad.setLink(json.getString("link"));
			ad.setImageUrl(json.getString("imageUrl"));
			return ad;
		} catch (JSONException e) {
			return null;
		}
	}
}
