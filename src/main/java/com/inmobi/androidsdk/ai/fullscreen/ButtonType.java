package com.inmobi.androidsdk.ai.fullscreen;

/**
 * The Enum ButtonType.
 */
public enum ButtonType {
	
	/** The CLOSE button. */
	CLOSE_BUTTON, 

	/** The CLOSE button transparent. */
	CLOSE_TRANSPARENT, 

	/** The CLOSE icon. */
	CLOSE_ICON, 
	
	/** The REFRESH. */
	REFRESH, 
	
	/** The BACK. */
	BACK, 
	
	/** The forward active. */
	FORWARD_ACTIVE, 
	
	/** The forward inactive. */
	FORWARD_INACTIVE
}
