/*
 * Animation callback for the Edit activity that clears its menuShown flag when the animation ends;
 * start and repeat events do nothing.
 */
package jp.co.dordalor.resizer;

import android.view.animation.Animation;

class AnimationResetListener implements Animation.AnimationListener {

	final Edit edit;

	/** コンストラクタ */
	AnimationResetListener(Edit edit) {
		this.edit = edit;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// フラグを解除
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
