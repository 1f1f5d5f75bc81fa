package jp.valmedex.sdk;

import android.os.Build;

/**
 * What this runtime allows: country detection (and so the fallback provider) needs the SIM
 * country, which the platform reports from API 4; the system property valmedex.country forces a
 * country.
 */
public class RuntimeConfig {
	public static boolean isSupported() {
		// DONUT is API 4; older runtimes get no country detection.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT;
	}

	/** @return the forced country, or null when none is forced */
	public static String getCountryCode() {
		return System.getProperty("valmedex.country");
	}
}
