/*
 * Cancel handler for dialog 8 of the Edit activity: it closes that dialog and commits the current
 * savedQuality under save_image_quality_key, without saving any image.
 */
package jp.co.dordalor.resizer;

import android.view.View;

/** カスタムサイズ保存キャンセル 登録リスナー */
class CancelCustomSizeListener implements View.OnClickListener {
	final Edit edit;

	/** コンストラクタ */
	CancelCustomSizeListener(Edit edit) {
		this.edit = edit;
	}

	@Override
	public void onClick(View v) {
		edit.dismissDialog(8);
		// 選択した画質値を保存する(キャンセル時は元の値をセットする)
		edit.prefsEditor = edit.preferences.edit();
		// 値を設定
		edit.prefsEditor.putInt("save_image_quality_key", edit.savedQuality);
		// 保存
		edit.prefsEditor.commit();
	}
}
