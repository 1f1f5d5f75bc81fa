package jp.calronia;

/**
 * 表示向き.
 * 
 */
public enum Placement {

	/** ポートレート. */
	Portrait,

	/** ランドスケープ. */
	Landscape,

	/** Auto. */
	Auto
}
