package jp.calronia;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Exit with an ad: the ad image, the link, "close app" and cancel.
 * 
 */
class CloseListener extends BaseAdLayout {
	@Override
	View buildContent(Context context, Bitmap bitmap, boolean isAppType) {
		LinearLayout root = createRoot(context);
		// bitmap must be the loaded ad image here.
		addImage(root, context, bitmap);
		// The link is the only green button.
		addButton(root, context, 1, linkLabel(isAppType), true);
		addButton(root, context, 2, "Close app", false);
		addButton(root, context, 3, "Cancel", false);
		return root;
	}
}
