package com.amoad.amoadsdk;

import android.app.Activity;
import android.graphics.Rect;

/**
 * 端末の画面情報
 */
class DeviceInfo {
	/** the usable window height in px */
	float clientHeight;
	/** clientHeight against the 480 px height that the ad pages are laid out for */
	float raitoY;

	DeviceInfo(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// A zero frame height, such as before layout, falls back to the full display height.
		clientHeight = frame.height() > 0 ? frame.height() : activity.getResources().getDisplayMetrics().heightPixels;
		// For example, a 960 px client height gives 2.0.
		raitoY = clientHeight / 480f;
	}
}
