/*
 * Closes dialog 7 of the Edit activity and nothing more, so the activity keeps running.
 */
package jp.co.dordalor.resizer;

import android.view.View;

class CancelExitDialogListener implements View.OnClickListener {
	final Edit edit;

	/** コンストラクタ */
	CancelExitDialogListener(Edit edit) {
		this.edit = edit;
	}

	@Override
	public void onClick(View v) {
		edit.dismissDialog(7);
	}
}
