/*
 * Closes dialog 5 without resizing; ResizeDialogOkListener closes the same dialog after applying
 * the typed size.
 */
package jp.co.dordalor.resizer;

import android.view.View;

class CancelResizeDialogListener implements View.OnClickListener {
	final Edit edit;

	/** コンストラクタ */
	CancelResizeDialogListener(Edit edit) {
		this.edit = edit;
	}

	@Override
	public void onClick(View v) {
		edit.dismissDialog(5);
	}
}
