/*
 * Opens the review page and ends the prompt. R.string.review_url is formatted with the package
 * name and viewed with ACTION_VIEW; then firstRun is committed as false and dialog 1 closes.
 */
package jp.co.dordalor.resizer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** マーケットレビュー表示リスナー */
class ReviewClickListener implements View.OnClickListener {

	final Edit edit;

	/** コンストラクタ */
	ReviewClickListener(Edit edit) {
		this.edit = edit;
	}

	@Override
	public void onClick(View v) {
		// インテント
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(edit.getResources().getString(R.string.review_url), edit.getPackageName())));
		// Nothing here catches ActivityNotFoundException, so if no app handles the URI, the flag
		// is not saved.
		edit.startActivity(i);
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
