package jp.co.dordalor.resizer.bulkresize;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the quality panel at the start of its open animation. End and repeat do nothing.
 */
class QualityOpenListener implements Animation.AnimationListener {

	final SaveSetting owner;

    QualityOpenListener(SaveSetting owner) {
    	this.owner = owner;
    }

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
        // Shown as the open animation starts, so the panel can be seen sliding in.
        owner.qualityArea.setVisibility(View.VISIBLE);
	}

}
