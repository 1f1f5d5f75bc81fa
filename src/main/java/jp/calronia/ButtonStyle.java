/*
 * Builds button backgrounds as state lists with a pressed look and a normal look. Each look is a
 * rounded, bordered vertical gradient, in a grey or a green palette. It also sets density-scaled
 * vertical padding. All sizes go through DensityUtil.dpToPx, so a null context gives zero-width
 * borders, square corners and no padding.
 */
package jp.calronia;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.Button;

/**
 * ボタンスタイル.
 * 
 */
class ButtonStyle {
	/**
	 * Each palette has a top and a bottom gradient colour plus a border colour, and a lighter set
	 * for the pressed state.
	 */
	private static final int TOP_NORMAL = Color.rgb(204, 209, 212);
	private static final int BOTTOM_NORMAL = Color.rgb(119, 129, 133);
	private static final int BORDER_NORMAL = Color.rgb(110, 115, 118);
	private static final int TOP_PRESSED = Color.rgb(238, 241, 244);
	private static final int BOTTOM_PRESSED = Color.rgb(188, 193, 196);
	private static final int BORDER_PRESSED = Color.rgb(190, 195, 198);

	private static final int TOP_GREEN = Color.rgb(31, 218, 21);
	private static final int BOTTOM_GREEN = Color.rgb(21, 146, 0);
	private static final int BORDER_GREEN = Color.rgb(18, 123, 0);
	private static final int TOP_GREEN_PRESSED = Color.rgb(75, 250, 34);
	private static final int BOTTOM_GREEN_PRESSED = Color.rgb(22, 153, 0);
	private static final int BORDER_GREEN_PRESSED = Color.rgb(21, 146, 0);

	private static final GradientDrawable.Orientation ORT = GradientDrawable.Orientation.TOP_BOTTOM;

	/**
	 * stateListDrawable作成.
	 * @param context Context
	 * @param normal NORMAL
	 * @param pressed PRESSED
	 * @param normalBorder ボーダーNORMAL
	 * @param pressedBorder ボーダーPRESSED
	 * @return sd
	 */
	private StateListDrawable buildStateDrawable(Context context, int[] normal, int[] pressed,
			int normalBorder, int pressedBorder) {
		StateListDrawable sd = new StateListDrawable();
		// dpToPx rounds to the nearest pixel: at density 1.5, 2 dp becomes 3 px and 5 dp becomes
		// 7.5 + 0.5 = 8 px.
		int strokeWidth = DensityUtil.dpToPx(context, 2); // 線の太さ
		int roundRadius = DensityUtil.dpToPx(context, 5); // 角の丸み

		// 押下時
		GradientDrawable pressedShape = new GradientDrawable(ORT, pressed);
		pressedShape.setStroke(strokeWidth, pressedBorder);
		pressedShape.setCornerRadius(roundRadius);
		pressedShape.setShape(GradientDrawable.RECTANGLE);

		// 通常時
		GradientDrawable normalShape = new GradientDrawable(ORT, normal);
		normalShape.setStroke(strokeWidth, normalBorder);
		normalShape.setCornerRadius(roundRadius);
		normalShape.setShape(GradientDrawable.RECTANGLE);

		// The pressed entry goes first because a StateListDrawable uses the first state set that
		// matches. The not-pressed entry covers every other state.
		sd.addState(new int[] { android.R.attr.state_pressed }, pressedShape);
		sd.addState(new int[] { -android.R.attr.state_pressed }, normalShape);

		return sd;
	}

	/**
	 * ベーシック作成.
	 * @param context Context
	 * @return ret
	 */
	public Drawable normalDrawable(Context context) {
		return buildStateDrawable(context, new int[] { TOP_NORMAL, BOTTOM_NORMAL }, new int[] {
				TOP_PRESSED, BOTTOM_PRESSED }, BORDER_NORMAL, BORDER_PRESSED);
	}
	
	/**
	 * Same shapes and sizes as normalDrawable with the green palette.
	 */
	public Drawable greenDrawable(Context context) {
		return buildStateDrawable(context, new int[] { TOP_GREEN, BOTTOM_GREEN }, new int[] {
			TOP_GREEN_PRESSED, BOTTOM_GREEN_PRESSED }, BORDER_GREEN, BORDER_GREEN_PRESSED);
	}

	/**
	 * Padding調整.
	 * @param context Context
	 * @param view view
	 */
	public void applyPadding(Context context, Button view) {
		// At density 2.0 this is 24 px above and below. Horizontal padding is set to 0, replacing
		// any the button had.
		int verticalPadding = DensityUtil.dpToPx(context, 12); // 縦方向の余白
		view.setPadding(0, verticalPadding, 0, verticalPadding);
	}
}
