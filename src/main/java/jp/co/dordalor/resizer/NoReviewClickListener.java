/*
 * Declines the review prompt: firstRun becomes false and is committed under review_dialog_flg_key
 * before dialog 1 closes, so ReviewLaterClickListener no longer reopens it.
 */
package jp.co.dordalor.resizer;

import android.view.View;

class NoReviewClickListener implements View.OnClickListener {

	final Edit edit;

	/** コンストラクタ */
	NoReviewClickListener(Edit edit) {
		this.edit = edit;
	}

	@Override
	public void onClick(View v) {
		// フラグ更新
		edit.firstRun = false;
		// フラグ保存
		edit.prefsEditor = edit.preferences.edit();
		// プリファレンス値設定
		edit.prefsEditor.putBoolean("review_dialog_flg_key", edit.firstRun);
		// 値を保存
		edit.prefsEditor.commit();
		// ダイアログを閉じる
		edit.dismissDialog(1);
	}
}
