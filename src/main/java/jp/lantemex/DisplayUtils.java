/*
 * Static helpers that size banners by orientation and screen density. Also reads a stream to text,
 * hashes a string to hex MD5 and adds map entries as query parameters.
 */
package jp.lantemex;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;

public class DisplayUtils {
	public static int getAdHeight(Context ctx) {
		int orientation = ctx.getResources().getConfiguration().orientation;
		int adHeight = getBannerHeight(orientation);
		return dpToPx(ctx, adHeight);
	}

	public static int getBannerHeight(int orientation) {
		Rect r = getBannerRect(orientation);
		return r.height();
	}

	/**
	 * Sizes are in dp: 480x32 for landscape, and 320x50 for every other orientation value,
	 * including undefined.
	 */
	public static Rect getBannerRect(int orientation) {
		switch (orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			return new Rect(0, 0, 480, 32);
		default:
			return new Rect(0, 0, 320, 50);
		}
	}

	public static int dpToPx(Context ctx, int dp) {
		float density = getDensity(ctx);
		// For example, 50 dp at density 1.5 gives 75 px, and at 1.33 gives 66 because the cast
		// drops the fraction.
		return (int) (density * dp);
	}

	public static float getDensity(Context ctx) {
		return ctx.getResources().getDisplayMetrics().density;
	}

	public static boolean isHighDpi(Context ctx) {
		return getDensityDpi(ctx) >= 240.0f;
	}

	/**
	 * Reads densityDpi through reflection. If the field is missing or inaccessible the result
	 * stays -1, which isHighDpi reports as false; 240 is the high-density dpi value.
	 */
	static float getDensityDpi(Context ctx) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		float density = -1.0f;
		try {
			Field f = DisplayMetrics.class.getField("densityDpi");
			if (f != null) {
				density = f.getInt(dm);
			}
		} catch (NoSuchFieldException e) {
		} catch (IllegalAccessException e) {
		}
		return density;
	}

	public static int getOrientation(View v) {
		Resources r = v.getResources();
		Configuration c = r.getConfiguration();
		return c.orientation;
	}

	public static String orientationName(int orientation) {
		switch (orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			return "landscape";
		default:
			return "portrait";
		}
	}

	/**
	 * Decodes with the platform default charset and adds a newline after each line, so text
	 * without a final newline gains one. On a read error the partial text is returned. The stream
	 * is closed here in all cases.
	 */
	public static String readStream(InputStream stream) {
		InputStreamReader r = new InputStreamReader(stream);
		BufferedReader reader = new BufferedReader(r);
		StringBuilder builder = new StringBuilder();
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				builder.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return builder.toString();
	}

	/**
	 * Hashes the string's default-charset bytes into 32 lowercase hex characters, padding each
	 * byte to two digits so 0x0a gives "0a". Returns "" only when MD5 is unavailable.
	 */
	public final static String md5(final String s) {
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Adds each entry in the map's iteration order, and a null map adds nothing; entries must map
	 * String to String.
	 */
	public static void appendParams(Uri.Builder b, Map param) {
		if (param == null) {
			return;
		}
		Set<Map.Entry<String, String>> set = param.entrySet();
		for (Map.Entry<String, String> entry : set) {
			b.appendQueryParameter(entry.getKey(), entry.getValue());
		}
	}
}
