package jp.co.dordalor.resizer;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the JPEG quality panel when its open animation starts. End and repeat need no action.
 */
class OpenAnimationListener implements Animation.AnimationListener {

	final Edit edit;

	OpenAnimationListener(Edit edit) {
		this.edit = edit;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// nothing
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// nothing
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// VISIBLE as the open animation starts, so it can be seen sliding in.
		edit.jpgQualityLayout.setVisibility(View.VISIBLE);
	}
}
