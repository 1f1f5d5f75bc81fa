/*
 * Opens dialog 9 and at once commits the current savedQuality under save_image_quality_key, before
 * anything is chosen in that dialog.
 */
package jp.co.dordalor.resizer;

import android.view.View;

/** JPG品質設定クリック時処理 */
class SaveQualityClickListener implements View.OnClickListener {
	final Edit edit;
	/** コンストラクタ */
	SaveQualityClickListener(Edit edit) {
		this.edit = edit;
	}

	@Override
	public void onClick(View v) {
		// jpg品質設定を保存するが、もし、ダイアログがだされたらそちらの設定をしたものが設定値なのでそこで保存する
		edit.showDialog(9);
		// 選択した画質値を保存する(キャンセル時は元の値をセットする)
		edit.prefsEditor = edit.preferences.edit();
		// 値を設定
		edit.prefsEditor.putInt("save_image_quality_key", edit.savedQuality);
		// 保存
		edit.prefsEditor.commit();
	}
}
