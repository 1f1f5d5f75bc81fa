/*
 * Click handler for the JPEG choice: it checks the jpg radio button, sets savedFormat to 0 and the
 * extension to "jpg", refreshes the format message and commits save_image_format_key.
 */
package jp.co.dordalor.resizer;

import android.view.View;

/** JPG形式選択処理 */
class JpgFormatClickListener implements View.OnClickListener {

	final Edit edit;

	JpgFormatClickListener(Edit edit) {
		this.edit = edit;
	}

	@Override
	public void onClick(View v) {

		// ラジオグループを再設定
		edit.formatRadioGroup.check(R.id.setting_format_radio_jpg);
		// jpgが選択された
		edit.savedFormat = 0;
		// Unlike FormatSelectListener, this handler leaves the editor's format and the quality
		// panel untouched.
		edit.formatExtension = "jpg";
		// 選択状態メッセージ変更
		edit.formatMessageView.setText(String.format(edit.getResources().getString(R.string.setting_format_message), edit.formatExtension));
		// 選択した保存形式を保存する
		edit.prefsEditor = edit.preferences.edit();
		// 値を設定
		edit.prefsEditor.putInt("save_image_format_key", edit.savedFormat);
		// 保存
		edit.prefsEditor.commit();
	}
}
