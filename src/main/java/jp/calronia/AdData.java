package jp.calronia;

import java.io.Serializable;

/**
 * 広告データ.
 * 
 */
class AdData implements Serializable {

	/** link. */
	private String link;

	/** type. */
	private String type;

	/** imageUrl. */
	private String imageUrl;

	/** adId. */
	private int adId;

	/**
	 * getter:link.
	 * @return link
	 */
	public String getLink() {
		return link;
	}

	/**
	 * setter:adId.
	 * @param adId adId
	 */
	public void setAdId(int adId) {
		this.adId = adId;
	}

	/**
	 * setter:link.
	 * @param link link
	 */
	public void setLink(String link) {
		this.link = link;
	}

	/**
	 * getter:imageUrl.
	 * @return the imageUrl
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * setter:imageUrl.
	 * @param imageUrl imageUrl
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * getter:adId.
	 * @return the adId
	 */
	public int getAdId() {
		return adId;
	}

	/**
	 * setter:type.
	 * @param type type
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * getter:type.
	 * @return type
	 */
	public String getType() {
		// AdDialog treats only the exact string "APP" as the app type; any other value, including
		// null, is not.
		return type;
	}
}
