/*
 * Closes dialog 9 of the Edit activity, the dialog that SaveQualityClickListener opens.
 */
package jp.co.dordalor.resizer;

import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {
	final Edit edit;
	/** コンストラクタ */
	CloseDialogClickListener(Edit edit) {
		this.edit = edit;
	}
	
	@Override
	public void onClick(View v) {
		edit.dismissDialog(9);
	}
}
