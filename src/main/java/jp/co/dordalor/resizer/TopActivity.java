/*
 * Start screen that gets an image from the gallery picker or the camera and opens it in the Edit
 * activity. Both paths use startActivityForResult. onActivityResult turns the result into a file
 * URI and starts Edit with returnTop set to true; a null URI ends in a toast. onCreate prepares
 * storageDir and its tmp subdirectory, where the camera is asked to write. It also starts
 * beadClient, which is shown on the back key and dismissed in onDestroy.
 */
package jp.co.dordalor.resizer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import app.io.FileHelper;
import jp.co.dordalor.resizer.bulkresize.FolderSelect;

public class TopActivity extends Activity {
	// ad
	private jp.calronia.AdManager beadClient;
	// sdcard directory
	private String storageDir = "";
	// tmp 保存先
	private String tmpDir = "";

	// Cameraからの戻りファイルインスタンス
	private File cameraOutputFile = null;

	// コールバック返答コード
	// 画像ファイル選択
	static final int APP_SELECT_IMAGE_FILE = 1;
	// 画像ファイル撮影
	static final int APP_SHOOT_IMAGE_FILE = 2;

	/**
	 * Results other than RESULT_OK, such as a cancelled picker, are dropped without a message.
	 */
	@Override
	protected void onActivityResult(int request, int result, Intent intent) {
		super.onActivityResult(request, result, intent);
		// 正常終了の場合
		if (result == Activity.RESULT_OK) {
			// 選択画像URIのインスタンス
			Uri imageUri = null;
			// / 画像選択処理//
			if (request == APP_SELECT_IMAGE_FILE) {
				if (intent != null) {
					imageUri = intent.getData();
					if (imageUri != null) {
						// A content URI is resolved to a file path through the DATA column, giving
						// Uri.fromFile(new File(path)); a file URI is kept as it is.
						if (imageUri.getScheme().equals("content")) {
							Cursor c = this.getContentResolver().query(imageUri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
							// A null cursor leaves the content URI unchanged.
							if (c != null) {
								// An empty cursor or an empty DATA column gives no file to open.
								imageUri = c.moveToFirst() && c.getString(0) != null ? Uri.fromFile(new File(c.getString(0))) : null;
								c.close();
							}
						} else if (imageUri.getScheme().equals("file")) {
							// fileスキームはそのまま使う
						}
					}
				} else {
					// すぐのバックボタンが押された
					Toast.makeText(this, getResources().getString(R.string.not_open_image), Toast.LENGTH_SHORT).show();
				}
			}
			// カメラ撮影処理
			else if (request == APP_SHOOT_IMAGE_FILE) {
				// 画像用URI取得
				if (intent != null) {
					// A data URI in the camera result is used first; otherwise the EXTRA_OUTPUT
					// file set in onClickShootButton is used.
					imageUri = intent.getData();
				}
				if (imageUri == null && cameraOutputFile != null) {
					imageUri = Uri.fromFile(cameraOutputFile);
				}
				// As a last fallback, the newest external image by DATE_TAKEN descending is taken.
				// Its _ID gives a content URI, which is then resolved to a file path as in the
				// picker case.
				if (imageUri == null) {// 取り直す
					ContentResolver cResolver = this.getContentResolver();
					Cursor c = MediaStore.Images.Media.query(cResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");

					c.moveToFirst();
					String id = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
					imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
					c.close();
					if (imageUri != null) {
						c = cResolver.query(imageUri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
						c.moveToFirst();
						imageUri = Uri.fromFile(new File(c.getString(0)));
						c.close();
					}

				}
			}
			/* 画像取得の場合 */
			if (imageUri != null) {
				// Intent インスタンス
				Intent intentToEdit = new Intent(getApplicationContext(), Edit.class);
				// returntopインテント追加
				intentToEdit.putExtra("returnTop", true);
				// インテントアクション設定
				intentToEdit.setAction("vc.blitz.reductioner.Edit.action");
				// データーURIの設定
				intentToEdit.setData(imageUri);
				// インテントの実行
				this.startActivity(intentToEdit);
			} else {
				// Reached when no URI was obtained, including a picker result that has no data.
				Toast.makeText(this, "memory is low", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * FolderSelect is started without a request code, so its result never reaches
	 * onActivityResult.
	 */
	public void onClickBulkImageSelect(View v) {
		Intent i = new Intent(getApplicationContext(), FolderSelect.class);
		startActivity(i);
	}

	/** タッチ時の処理：画像ファイルを選択 */
	public void onClickImageSelectButton(View v) {
		// Intentインスタンス
		Intent i = new Intent();
		// 画像タイプを指定
		i.setType("image/*");
		// アクションは選択肢表示
		i.setAction(Intent.ACTION_GET_CONTENT);
		// 戻り値付きで起動
		startActivityForResult(i, APP_SELECT_IMAGE_FILE);
	}

	/** タッチ時の処理：カメラを起動 */
	public void onClickShootButton(View v) {
		// カメラから戻ってきたときにファイルに書き込むためのキャッシュファイルを準備
		cameraOutputFile = new File(new StringBuilder(tmpDir).append("/").append(getResources().getString(R.string.file_name_tmp_original)).toString());

		// カメラを起動するためのIntentを作成
		Intent i = new Intent();
		// The output file is tmpDir plus R.string.file_name_tmp_original, so every shot reuses the
		// same path.
		i.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		// カメラから戻ってきたときに書き出すファイルを指定
		i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraOutputFile));
		// A device without FEATURE_CAMERA gets a toast instead of a camera.
		if (!(getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))) {
			Toast.makeText(this, "Not supported", Toast.LENGTH_SHORT).show();
		} else {
			// カメラ起動
			try {
				// This catches the case where a camera is reported but no app handles
				// ACTION_IMAGE_CAPTURE.
				startActivityForResult(i, APP_SHOOT_IMAGE_FILE);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "Not supported", Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ディレクトリ設定
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// When media is mounted, work goes to the external storage root; otherwise getDir
			// supplies an app-private directory and creates it if needed.
			storageDir = Environment.getExternalStorageDirectory().toString();
		} else {
			storageDir = this.getDir("image_easy_resizer", MODE_PRIVATE).getPath();
		}
		// ここでディレクトリ関連は作っておく
		FileHelper fileHelper = new FileHelper();
		// 作業ディレクトリ
		if (!fileHelper.fileExists(storageDir)) {
			// The directories exist before any shot is taken, since the camera writes its file
			// into tmpDir.
			fileHelper.makeDirectories(storageDir);
		}
		// 作業ディレクトリ.tmp
		tmpDir = new StringBuilder(storageDir).append("/").append(getResources().getString(R.string.sddir_tmp)).toString();
		// tmpDir is storageDir + "/" + R.string.sddir_tmp and is checked and created the same way.
		if (!fileHelper.fileExists(tmpDir)) {
			fileHelper.makeDirectories(tmpDir);
		}
		setContentView(R.layout.top);

		// beadClient is created after the layout; onDestroy and the back key both call it, so they
		// rely on onCreate having completed.
		beadClient = jp.calronia.AdManager.create(getResources().getString(R.string.bead_sid), jp.calronia.Placement.Auto);
		beadClient.start(getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		beadClient.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed: beadClient.show(this) runs, and returning true keeps
		// Activity.onKeyDown from handling the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			beadClient.show(this);
			return true;
		} else {
			// other input event
			return super.onKeyDown(keyCode, event);

		}
	}
}
