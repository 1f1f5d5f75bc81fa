/*
 * Static shorthand helpers for building arrays, lists, strings and maps. M is a hash map and OM a
 * key-sorted tree map, and their $ method puts one entry and returns the same map so that entries
 * can be chained.
 */
package com.amoad.amoadsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * 書きやすさ重視の方法
 */
abstract class SyntaxSugar {

	/** nullなら要素1つ(null)の配列を、それ以外はそのまま返す */
	public static Object[] A(Object...args) {
		if( args == null )
			args = new Object[1];
		return args;
	}
	
	public static List L(Object...args) {
		List list = new ArrayList();
		for( Object o : args ) {
			list.add(o);
		}
		return list;
	}
	
	public static M M() {
		return new M();
	}
	
	/**
	 * Starts a chain, e.g. M("a", 1).$("b", 2) yields a map holding two entries.
	 */
	public static M M(Object key, Object value) {
		return M().$(key, value);
	}

	public static OM OM() {
		return new OM();
	}

	public static OM OM(Object key, Object value) {
		return OM().$(key, value);
	}

	/**
	 * Appends each argument's string form in order, so a null element adds "null", while a null
	 * array yields an empty string.
	 */
	public static String S(Object...args) {
		if( args == null )
			return "";
		StringBuilder sb = new StringBuilder();
		for( Object o : args ) {
			sb.append(o);
		}
		return sb.toString();
	}

	/**
	 * 返り値が自分自身の HashMap
	 * デフォルトアクセサ付き
	 * 書きやすさ重視
	 */
	public static class M extends HashMap {

		/** fluent インターフェイス用 */
		public M $(Object key, Object value) {
			put( key, value );
			return this;
		}
		
		public Boolean asBoolean(Object key) {
			return Cast.toBoolean(get(key));
		}
		
		public Boolean asBoolean(Object key, Boolean defaultBool) {
			return Cast.forceBoolean(get(key), false, defaultBool);
		}
		
		public Integer asInteger(Object key) {
			return Cast.toInteger(get(key));
		}
		
		public Integer asInteger(Object key, Integer defaultInt) {
			return Cast.forceInteger(get(key), false, defaultInt);
		}
		
		public String asString(Object key) {
			return Cast.toString(get(key));
		}
	}

	/**
	 * Keys are kept in natural order, so every key put through $ must be comparable with the
	 * others already present.
	 */
	public static class OM extends TreeMap {

		private static final long serialVersionUID = -4279628749187817949L;

		public OM $(Object key, Object value) {
			put(key, value);
			return this;
		}
	}
}
