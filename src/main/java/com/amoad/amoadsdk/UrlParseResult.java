/*
 * Map of parse results keyed by Key, with a valid flag that build sets.
 */
package com.amoad.amoadsdk;

class UrlParseResult extends SyntaxSugar.M {

	private static final long serialVersionUID = 1624220459278058797L;

	boolean valid = false;

	static public UrlParseResult build(boolean valid) {
		UrlParseResult m = new UrlParseResult();
		m.valid = valid;
		return m;
	}
	
	@Override
	public SyntaxSugar.M $(Object key, Object value) {
		// Routes the inherited put through the Key overload, so a non-Key key throws
		// ClassCastException.
		return $( (Key)key, value );
	}
	
	/** fluent インターフェイス用 */
	public UrlParseResult $(Key key, Object value) {
		super.$( key, value );
		return this;
	}
}
