package com.inmobi.androidsdk.ai.fullscreen;

/**
 * The Enum <code>ExpandState</code>. This enum represents the list of
 * possible state of the SDK.
 */
public enum ExpandState {

	/** The LOADING state. */
	LOADING,
	/** The DEFAULT state. */
	DEFAULT,
	/** The RESIZED state. */
	RESIZED,
	/** The EXPANDED state. */
	EXPANDED,
	/** The EXPANDING state. */
	EXPANDING,
	/** The HIDDEN state. */
	HIDDEN
}
