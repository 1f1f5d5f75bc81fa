/*
 * Ends the closing of the JPEG quality panel: when the animation finishes, jpgQualityLayout is set
 * to GONE so the panel no longer takes layout space.
 */
package jp.co.dordalor.resizer;

import android.view.View;
import android.view.animation.Animation;

/** 画像コントロールViewor表示が終了した際の処理 */
class HideViewAnimationListener implements Animation.AnimationListener {

	final Edit edit;

	HideViewAnimationListener(Edit edit) {
		this.edit = edit;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		edit.jpgQualityLayout.setVisibility(View.GONE);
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
