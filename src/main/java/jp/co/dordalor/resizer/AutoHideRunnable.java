package jp.co.dordalor.resizer;

import android.view.View;

class AutoHideRunnable implements Runnable {
	final Edit edit;
	
	AutoHideRunnable(Edit edit){
		this.edit = edit;
	}
	
	@Override
	public void run() {
		// Hides the menu once no touch has come for menuHideDelay milliseconds.
		if (System.currentTimeMillis() > edit.lastTouchTime + edit.menuHideDelay) {
			// ボトムメニューが表示されている場合は隠す
			if (edit.menuLayout.getVisibility() == View.VISIBLE) {
				// The flag keeps the hide animation from restarting on each pass.
				if (!edit.menuShown) {
					edit.menuShown = true;
					edit.menuLayout.startAnimation(edit.hideAnimation);
					edit.infoView.startAnimation(edit.hideAnimation);
				}
			}
		}
		// 自己呼び出しで監視を続ける (a short delay lets the main looper go idle)
		edit.handler.postDelayed(this, 100);
	}
}
