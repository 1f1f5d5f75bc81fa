/*
 * An animation listener that sets the owner's name area to GONE when the animation ends, so the
 * collapsed area stops taking layout space; start and repeat are ignored.
 */
package jp.co.dordalor.resizer.bulkresize;

import android.view.View;
import android.view.animation.Animation;

class HideOnAnimationEnd implements Animation.AnimationListener {
	
	final SaveSetting owner;

    HideOnAnimationEnd(SaveSetting owner) {
    	this.owner = owner;
    }
    
	@Override
	public void onAnimationEnd(Animation animation) {
        owner.nameArea.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
