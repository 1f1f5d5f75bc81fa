/*
 * Callbacks for the dialog's cancel, link-URL and action buttons.
 */
package jp.calronia;

import android.view.View;

/**
 * ダイアログのボタン操作.
 * 
 */
interface DialogLayout {
	void onCancelClick(View v);

	void onUrlSelected(String url);

	void onActionClick(View v);
}
