/*
 * Confirms leaving the Edit activity: it closes dialog 7, then returns to TopActivity when
 * returnToTop is set and otherwise finishes.
 */
package jp.co.dordalor.resizer;

import android.content.Intent;
import android.view.View;

class ExitDialogClickListener implements View.OnClickListener {
	
	final Edit edit;
	
	/** コンストラクタ */
	ExitDialogClickListener(Edit edit) {
		this.edit = edit;
	}

	@Override
	public void onClick(View v) {
		edit.dismissDialog(7);
		if (edit.returnToTop) {
			// トップ画面へ戻る
			Intent intent = new Intent(edit.getApplicationContext(), TopActivity.class);
			// CLEAR_TOP brings back a TopActivity that is already in the task and closes the
			// activities above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			edit.startActivity(intent);
		} else {
			edit.finish();
		}
	}
}
