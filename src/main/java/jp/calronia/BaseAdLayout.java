/*
 * Base for the ad dialog layouts. Subclasses build their content in buildContent from these final
 * helpers: they start with createRoot, then add the image, message and buttons, which stack top to
 * bottom in the order called. Every button shares one ButtonStyle and takes the id the caller
 * passes.
 */
package jp.calronia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ダイアログのレイアウト. The SDK has no resources, so the views are built in code; button ids:
 * 1 link, 2 close app, 3 cancel.
 * 
 */
abstract class BaseAdLayout {
	/**
	 * One style object per layout serves every button it adds.
	 */
	private final ButtonStyle style = new ButtonStyle();

	abstract View buildContent(Context context, Bitmap bitmap, boolean isAppType);

	final LinearLayout createRoot(Context context) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		// 8 dp of padding on all sides, converted to px for this screen's density.
		int padding = DensityUtil.dpToPx(context, 8);
		root.setPadding(padding, padding, padding, padding);
		return root;
	}

	final void addImage(LinearLayout root, Context context, Bitmap bitmap) {
		ImageView image = new ImageView(context);
		image.setImageBitmap(bitmap);
		// Keeps the image's aspect ratio while it fills the width.
		image.setAdjustViewBounds(true);
		root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	final void addMessage(LinearLayout root, Context context, String message) {
		TextView text = new TextView(context);
		text.setText(message);
		text.setTextColor(Color.BLACK);
		text.setGravity(Gravity.CENTER);
		int padding = DensityUtil.dpToPx(context, 16);
		text.setPadding(0, padding, 0, padding);
		root.addView(text);
	}

	final void addButton(LinearLayout root, Context context, int id, String label, boolean green) {
		Button button = new Button(context);
		button.setId(id);
		button.setText(label);
		// green marks the primary button with white text on the green drawable; other buttons get
		// black text on the normal one.
		button.setTextColor(green ? Color.WHITE : Color.BLACK);
		button.setBackgroundDrawable(green ? style.greenDrawable(context) : style.normalDrawable(context));
		style.applyPadding(context, button);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A 6 dp gap above each button separates stacked buttons from each other and from the
		// content above.
		lp.topMargin = DensityUtil.dpToPx(context, 6);
		root.addView(button, lp);
	}

	/**
	 * isAppType picks the wording for app ads versus other links.
	 */
	final String linkLabel(boolean isAppType) {
		return isAppType ? "Get the app" : "See details";
	}
}
