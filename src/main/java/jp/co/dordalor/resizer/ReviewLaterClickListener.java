/*
 * Closes dialog 6 and reopens review dialog 1 only while firstRun is set and formatSaved is false.
 */
package jp.co.dordalor.resizer;

import android.view.View;

class ReviewLaterClickListener implements View.OnClickListener {
	final Edit edit;

	/** コンストラクタ */
	ReviewLaterClickListener(Edit edit) {
		this.edit = edit;
	}

	@Override
	public void onClick(View v) {
		edit.dismissDialog(6);
		if (edit.firstRun && !edit.formatSaved) {
			edit.showDialog(1);
		}
	}
}
