package jp.calronia;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Exit with no ad: a short question, "close app" and cancel.
 * 
 */
class ExitListener extends BaseAdLayout {
	@Override
	View buildContent(Context context, Bitmap bitmap, boolean isAppType) {
		// bitmap and isAppType are ignored; there is no image and no link button.
		LinearLayout root = createRoot(context);
		addMessage(root, context, "Close the app?");
		addButton(root, context, 2, "Close app", false);
		addButton(root, context, 3, "Cancel", false);
		return root;
	}
}
