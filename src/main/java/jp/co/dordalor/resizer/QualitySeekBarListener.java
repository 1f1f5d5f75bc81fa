/*
 * Applies the seek-bar position as the JPEG quality by storing it in savedQuality, passing it to
 * the image editor and showing it as text.
 */
package jp.co.dordalor.resizer;

import android.widget.SeekBar;

/** JPG品質選択用リスナー */
class QualitySeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final Edit edit;

	QualitySeekBarListener(Edit edit) {
		this.edit = edit;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// 設定値
		edit.savedQuality = progress;
		// Quality never goes below 1: progress 0 becomes 1, and setProgress(1) calls this method
		// again, which then passes straight through.
		if (edit.savedQuality <= 0) {
			edit.savedQuality = 1;
			// fromUserがfalseの場合にも呼び出されるので場合分けしておく
			edit.qualitySeekBar.setProgress(edit.savedQuality);
		}
		// 画質設定
		edit.imageEditor.setQuality(edit.savedQuality);
		// 現在の画質値を更新
		edit.qualityValueView.setText(String.valueOf(edit.savedQuality));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// nothing
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// nothing
	}

}
