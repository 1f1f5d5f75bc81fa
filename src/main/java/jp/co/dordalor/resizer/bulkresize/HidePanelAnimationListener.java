/*
 * An animation listener that sets the owner's quality area to GONE when the animation ends, so the
 * collapsed panel stops taking layout space; start and repeat are ignored.
 */
package jp.co.dordalor.resizer.bulkresize;

import android.view.View;
import android.view.animation.Animation;

class HidePanelAnimationListener implements Animation.AnimationListener {

	final SaveSetting owner;
	

    HidePanelAnimationListener(SaveSetting owner) {
    	this.owner = owner;
    }
    
	@Override
	public void onAnimationEnd(Animation animation) {
        owner.qualityArea.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
