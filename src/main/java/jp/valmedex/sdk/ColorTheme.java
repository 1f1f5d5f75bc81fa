/*
 * Shared placeholder background colour in ARGB; the 0xC8 alpha is 200 of 255, about 78% opaque.
 */
package jp.valmedex.sdk;

public class ColorTheme {

	protected static int backgroundColor = 0xC8000000;
	
	static int getBackgroundColor() {
		return ColorTheme.backgroundColor;
	}

}
