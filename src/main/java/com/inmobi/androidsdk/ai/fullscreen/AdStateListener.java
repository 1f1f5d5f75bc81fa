/*
 * Four argument-less callbacks for ad expand, collapse, resize and hide events.
 */
package com.inmobi.androidsdk.ai.fullscreen;

public interface AdStateListener {
	
	void onExpand();
	
	void onCollapse();
	
	void onResize();
	
	void onHide();
}
