package jp.calronia;

import android.content.Context;

/**
 * DensityUtil.
 * 
 */
final class DensityUtil {

	/**
	 * pixelsに変換.
	 * @param context Context
	 * @param dipValue dipValue
	 * @return pixels
	 */
	public static int dpToPx(Context context, int dipValue) {
		// A null context gives 0.
		int ret = 0;
		if (context != null) {
			// 密度取得
			float scale = context.getResources().getDisplayMetrics().density;
			// This rounds to the nearest pixel: 5 dp at density 1.5 is 7.5 + 0.5 = 8 px.
			ret = (int) (dipValue * scale + 0.5f); // 0.5を足して切り捨て
		}
		return ret;
	}
}
