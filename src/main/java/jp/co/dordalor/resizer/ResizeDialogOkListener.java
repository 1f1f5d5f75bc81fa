/*
 * Applies the Edit activity's custom size dialog. Each empty field falls back to the current
 * target value, and text that is not a whole number makes Integer.parseInt throw before anything
 * changes. At most one changed field updates the targets. A ResizeTask starts only when the
 * targets differ from the bitmap's size, and dialog 5 closes either way.
 */
package jp.co.dordalor.resizer;

import android.view.View;

class ResizeDialogOkListener implements View.OnClickListener {
	final Edit edit;

	ResizeDialogOkListener(Edit edit) {
		this.edit = edit;
	}

	@Override
	public void onClick(View v) {
		// 入力された値を取得
		String inWidth = edit.customWidthEdit.getText().toString();
		// 何も入力されていない場合は基準単位
		int tmpWidth = Integer.parseInt((inWidth != null && !inWidth.equals("")) ? inWidth : String.valueOf(edit.targetWidth));
		// 入力された値を取得
		String inHeight = edit.customHeightEdit.getText().toString();
		// 何も入力されていない場合は基準単位
		int tmpHeight = Integer.parseInt((inHeight != null && !inHeight.equals("")) ? inHeight : String.valueOf(edit.targetHeight));
		// 入力された％値を取得
		String inPercent = edit.customPercentEdit.getText().toString();
		// 何も入力されていない場合は基準単位
		int tmpPercent = Integer.parseInt((inPercent != null && !inPercent.equals("")) ? inPercent : String.valueOf(edit.percent));

		// 設定リサイズ倍率を取得
		if (edit.targetWidth != tmpWidth) {
			// Width wins, then height, then percent: if width 800 becomes 640 and the height also
			// changes, only applyWidthInput runs.
			edit.applyWidthInput(edit.customWidthEdit);
		} else if (edit.targetHeight != tmpHeight) {
			edit.applyHeightInput(edit.customHeightEdit);
		} else if (edit.keepRatio && edit.percent != tmpPercent) {
			// A percent change is applied only while keepRatio is set.
			edit.applyPercentInput(edit.customPercentEdit);
		}
		// もし、現在のサイズと同じであれば処理は行わない
		if (edit.targetWidth != edit.imageEditor.getBitmapWidth() || edit.targetHeight != edit.imageEditor.getBitmapHeight()) {
			// This also runs when no field changed, as long as the earlier targets already differ
			// from the bitmap's size.
			new ResizeTask(edit).execute(2, edit.targetWidth, edit.targetHeight, 1);
			edit.dismissDialog(5);
		} else {
			edit.dismissDialog(5);
		}
	}
}
