/*
 * Saves the edited image under a typed name and registers it with the media store. A click closes
 * dialog 8 and commits savedQuality first, so the quality is stored even when the name is
 * rejected. A non-empty name gets .jpg or .png from the editor's format. The Edit activity then
 * writes saveDir/name, a MediaStore row is inserted with that path, and dialog 6 opens.
 */
package jp.co.dordalor.resizer;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

/** カスタムサイズ保存処理 */
class CustomSizeSaveListener implements View.OnClickListener {
	final Edit edit;

	/** コンストラクタ */
	CustomSizeSaveListener(Edit edit) {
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

		// 保存ファイル名取得
		edit.saveName = edit.saveNameEdit.getEditableText().toString();
		// 入力値チェック
		if (edit.saveName.equals("")) {
			// An empty name ends here with only a toast, because the dialog is already closed.
			Toast.makeText(edit.getApplicationContext(), edit.getResources().getString(R.string.resize_custom_ngvalue), Toast.LENGTH_LONG)
					.show();
		} else {
			// 保存ファイル名の拡張子チェック
			edit.saveFileName = "";
			if (edit.imageEditor.isJpeg()) {
				// "photo" becomes "photo.jpg"; a typed extension is kept, so "a.png" becomes
				// "a.png.jpg".
				edit.saveFileName = new StringBuilder(edit.saveName).append(".jpg").toString();
			} else {
				edit.saveFileName = new StringBuilder(edit.saveName).append(".png").toString();
			}
			// ファイル保存
			edit.saveImage(new StringBuilder(edit.saveDir).append("/").append(edit.saveFileName).toString());
			// メディアスキャンのためメディアストアへの登録
			ContentResolver contentResolver = edit.getContentResolver();
			ContentValues values = new ContentValues(6); // length of map
			values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, edit.saveFileName);
			values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, Long.valueOf(System.currentTimeMillis()));
			if (edit.imageEditor.isJpeg()) {
				values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
			} else {
				values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
			}
			// This must be the same path that saveImage wrote above, so that the media store row
			// points at the new file.
			values.put(MediaStore.Images.ImageColumns.DATA, new StringBuilder(edit.saveDir).append("/").append(edit.saveFileName).toString());
			contentResolver.insert(Edit.externalImageUri, values);
			edit.showDialog(6);
		}
	}
}
