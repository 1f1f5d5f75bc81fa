/*
 * Click handler for the PNG choice: it checks the png radio button, sets savedFormat to 1 and the
 * extension to "png", refreshes the format message and commits save_image_format_key.
 */
package jp.co.dordalor.resizer;

import android.view.View;

class PngFormatClickListener implements View.OnClickListener {

	final Edit edit;

	/** コンストラクタ */
	PngFormatClickListener(Edit edit) {
		this.edit = edit;
	}

	@Override
	public void onClick(View v) {
		// ラジオグループを再設定
		edit.formatRadioGroup.check(R.id.setting_format_radio_png);
		// pngが選択された
		edit.savedFormat = 1;
		// check() above passes the id to the group's selection listener unless that id was already
		// checked.
		edit.formatExtension = "png";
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
