package com.amoad.amoadsdk;

/**
 * 型変換: the values come from URLs as strings ("true", "12").
 */
class Cast {
	/** null when the value isn't a boolean or "true"/"false" */
	static Boolean toBoolean(Object o) {
		if (o instanceof Boolean) {
			return (Boolean) o;
		}
		// Case is ignored on both sides, so "TRUE" gives true; null becomes "null" and gives null.
		if ("true".equalsIgnoreCase(String.valueOf(o)) || "false".equalsIgnoreCase(String.valueOf(o))) {
			return Boolean.valueOf(String.valueOf(o));
		}
		return null;
	}

	/** strict: a value that doesn't convert throws; otherwise it gives the default */
	static Boolean forceBoolean(Object o, boolean strict, Boolean defaultValue) {
		Boolean b = toBoolean(o);
		if (b == null && strict) {
			throw new ClassCastException(String.valueOf(o));
		}
		return b == null ? defaultValue : b;
	}

	/** null when the value isn't a number */
	static Integer toInteger(Object o) {
		if (o instanceof Number) {
			// Other Number types are cut by intValue, so 12.9 becomes 12.
			return ((Number) o).intValue();
		}
		try {
			// trim lets " 12 " convert; null becomes "null", which fails to parse and gives null.
			return Integer.valueOf(String.valueOf(o).trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static Integer forceInteger(Object o, boolean strict, Integer defaultValue) {
		Integer i = toInteger(o);
		if (i == null && strict) {
			throw new ClassCastException(String.valueOf(o));
		}
		return i == null ? defaultValue : i;
	}

	static String toString(Object o) {
		return o == null ? null : o.toString();
	}
}
