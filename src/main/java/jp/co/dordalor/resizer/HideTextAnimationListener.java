/*
 * Ends a menu hide in the Edit activity: the menu layout becomes GONE and menuShown is cleared,
 * since AutoHideRunnable starts a hide only while that flag is false.
 */
package jp.co.dordalor.resizer;

import android.view.View;
import android.view.animation.Animation;

/** テキスト表示が終了した際の処理 */
class HideTextAnimationListener implements Animation.AnimationListener {
	final Edit edit;

	HideTextAnimationListener(Edit edit) {
		this.edit = edit;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		edit.menuLayout.setVisibility(View.GONE);
		edit.menuShown = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// nothing
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// nothing
	}

}
