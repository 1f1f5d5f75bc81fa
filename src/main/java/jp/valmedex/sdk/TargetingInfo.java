/*
 * Holds targeting data for ad requests: keywords, an ad slot id, a location and the device
 * language.
 */
package jp.valmedex.sdk;

import android.location.Location;

import java.util.Locale;

public final class TargetingInfo {
    private Location location;

    private String keywords;
    private String adSlotId;

    public String getAdSlotId() {
        return adSlotId;
    }

    public Location getLocation() {
        return location;
    }
    
    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * Returns the default locale's language code, or an empty string when no locale is available.
     */
    public String getLanguage() {
        Locale locale = Locale.getDefault();
        return (locale != null) ? locale.getLanguage() : "";
    }

}
