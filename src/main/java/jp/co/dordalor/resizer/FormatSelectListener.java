/*
 * Handles a new selection in the Edit activity's format radio group. It sets savedFormat, the
 * extension and the editor's output format, and opens or closes the JPEG quality panel with an
 * animation. It then refreshes the suffix and message texts and commits save_image_format_key.
 */
package jp.co.dordalor.resizer;

// jpg形式を選択する
class FormatSelectListener implements OnRadioSelectedListener{
	
	final Edit edit;
	
	FormatSelectListener(Edit edit){
		this.edit = edit;
	}
	
	@Override
	public void onRadioSelected(DeepRadioGroup group, int checkedId) {
		//jpg
		if (checkedId == R.id.setting_format_radio_jpg) {
			// 0 means jpg and 1 means png, matching SettingPreference, which reads any non-zero
			// value as png.
			edit.savedFormat = 0;
			edit.formatExtension = "jpg";
			edit.jpgQualityLayout.startAnimation(edit.openAnimation);
			edit.imageEditor.useJpeg();
		}
		// png
		else if (checkedId == R.id.setting_format_radio_png) {
			edit.savedFormat = 1;
			edit.formatExtension = "png";
			edit.jpgQualityLayout.startAnimation(edit.closeAnimation);
			edit.imageEditor.usePng();
		}
		// 現在の保存形式をメッセージ表示
		edit.suffixView.setText("." + edit.formatExtension);
		// 現在の保存形式をメッセージ表示
		edit.formatMessageView.setText(String.format(edit.getResources().getString(R.string.setting_format_message), edit.formatExtension));
		// 選択した保存形式を保存する
		edit.prefsEditor = edit.preferences.edit();
		// 値を設定
		edit.prefsEditor.putInt("save_image_format_key", edit.savedFormat);
		// 保存
		edit.prefsEditor.commit();

	}

}
