/*
 * Converts a string to a Command constant, yielding Unknown for null or unmatched names.
 */
package com.amoad.amoadsdk;

enum Command {
	close,
	dialog,
	reload,
	toast,
	resize,
	ad,
	wall,
	kill,
	Unknown;

	static Command create(String s) {
		Command n = Unknown;
		try {
			n = Command.valueOf(s);
		} catch(Throwable t) {}
		return n;
	}
}
