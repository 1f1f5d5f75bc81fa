/*
 * Result screen of a bulk resize: it reads a ResultCode from the "resultCode" extra and shows
 * either a success message with the save folder or an error text. From here the user can start
 * over: the bulk button opens FolderSelect, the single button opens the system content picker
 * (request 1), and the shot button opens the camera (request 2). Both requests lead to Edit with
 * the chosen image's URI. onCreate prepares the storage root, temp folder and save folder, using
 * external storage when it is mounted and a private app directory otherwise. Ad preloading and the
 * AdShowRunnable post start in onResume and stop in onPause.
 */
package jp.co.dordalor.resizer.bulkresize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import app.io.FileHelper;
import jp.co.dordalor.resizer.Edit;
import jp.co.dordalor.resizer.R;
import jp.co.dordalor.resizer.TopActivity;
import jp.live_aid.aid.AdController;

/**
 * まとめてリサイズ -> リサイズ結果画面
 */
public class ResizeResult extends Activity {

    boolean adReady = false;

    /**
     * Created in onCreate; its preloading is started in onResume and stopped in onPause.
     */
    AdController adController;

    private TextView messageText;
    private TextView captionText;

    // シングルリサイズ用カメラ起動ファイルパス
    private File shotFile = null;

    private ResultCode resultCode = ResultCode.UNKOWN;
    private String storageRoot = "";
    private String saveDir = "";
    /**
     * Set in onCreate; OnClickShot builds the camera output path from it.
     */
    private String tmpDir = "";

    private Runnable refreshTask;
    Handler handler = new Handler();

    /**
     * まとめてリサイズボタンのクリックリスナー
     */
    public void OnClickBulk(View view) {
        Intent intent = new Intent(getApplicationContext(), FolderSelect.class);
        startActivity(intent);

        return;
    }

    /**
     * Homeボタンのクリックリスナー
     */
    public void OnClickHome(View view) {
        Intent intent = new Intent(getApplicationContext(), TopActivity.class);
        intent.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        return;
    }

    /**
     * シングルリサイズボタン（写真を撮影）のクリックリスナー
     */
    public void OnClickShot(View view) {
        // A fixed file name, so each shot overwrites the previous temporary original.
        shotFile = new File(tmpDir + "/" + getResources().getString(R.string.file_name_tmp_original));
        Intent intent = new Intent();

        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT asks the camera app to write the full image to that file; such apps may
        // then return no data Intent, and onActivityResult falls back to shotFile in that case.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(shotFile));

        // Two guards: a device without a camera feature, and no app that handles the capture
        // intent (ActivityNotFoundException). Both show the same toast.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Toast.makeText(this, "Not supported", Toast.LENGTH_SHORT).show();
        } else {
            try {
                startActivityForResult(intent, 2);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Not supported", Toast.LENGTH_SHORT).show();
            }
        }

        return;
    }

    /**
     * シングルリサイズボタンのクリックリスナー
     */
    public void OnClickSingle(View view) {
        Intent intent = new Intent();

        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        // Request code 1 marks the picker result in onActivityResult, and 2 marks the camera
        // result.
        startActivityForResult(intent, 1);

        return;
    }

    /**
     * アクティビティの戻り値を処理
     */
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored without any message.
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = null;

            if (requestCode == 1) {
                // ギャラリーアクティビティの戻り値を処理
                if (data != null) {
                    // ギャラリーアクティビティの戻り値からパスを取得
                    uri = data.getData();
                    // A content URI is turned into a file URI through its DATA column. A file URI
                    // is used as it is. If the query gives no cursor, the content URI is passed on
                    // unchanged; an empty cursor or an empty DATA column gives no file.
                    if (uri.getScheme().equals("content")) {
                        Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
                        if (cursor != null) {
                            // Index 0 is the DATA column, since it is the only column projected.
                            uri = cursor.moveToFirst() && cursor.getString(0) != null ? Uri.fromFile(new File(cursor.getString(0))) : null;
                            cursor.close();
                        }
                    } else if (uri.getScheme().equals("file")) {
                    }
                } else {
                    // 画像ファイルを開けなかった場合
                    Toast.makeText(this, getResources().getString(R.string.not_open_image), Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 2) {
                // カメラアクティビティの戻り値を処理
                if (data != null) {
                    // Some camera apps return the image URI in the result Intent.
                    uri = data.getData();
                }
                // shotFile is only set by OnClickShot; as an instance field it is null if this
                // object was not the one that launched the camera.
                if (uri == null && shotFile != null) {
                    uri = Uri.fromFile(shotFile);
                }

                // 最新の画像を取得
                if (uri == null) {
                    ContentResolver resolver = getContentResolver();

                    // Last fallback: the image with the latest DATE_TAKEN is taken as the shot
                    // just made. A second query then reads its DATA path by appending its id to
                    // the content URI.
                    Cursor cursor = MediaStore.Images.Media.query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
                    cursor.moveToFirst();

                    String id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    cursor.close();

                    Cursor cursor2 = resolver.query(
                            Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id),
                            new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
                    cursor2.moveToFirst();

                    uri = Uri.fromFile(new File(cursor2.getString(0)));
                    cursor2.close();
                }
            } else {
                uri = null;
            }

            // uri is null here for an unknown request code, a picker result without data, or a
            // content query with an empty row or empty DATA. All of these show the same toast.
            if (uri != null) {
                // Edit Activityを呼び出す
                Intent intent = new Intent(getApplicationContext(), Edit.class);

                intent.putExtra("returnTop", true);
                intent.setAction("vc.blitz.reductioner.Edit.action");
                // Edit receives the image as the Intent data, either as a file URI or, when the
                // DATA query gave no cursor, as a content URI.
                intent.setData(uri);
                startActivity(intent);
            } else {
                // 画像を取得できなかった場合
                Toast.makeText(this, "memory is low", Toast.LENGTH_SHORT).show();
            }
        }

        return;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 広告のセットアップ
        adController = new AdController("YOUR_AID_APP_ID", this);

        // ストレージのチェック
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // External storage is used only when it is mounted read-write; otherwise files go to
            // the private "image_easy_resizer" app directory.
            storageRoot = Environment.getExternalStorageDirectory().toString();
        } else {
            // SDカードが使えない
            File   dir = this.getDir("image_easy_resizer", Context.MODE_PRIVATE);
            storageRoot = dir.getPath();
        }

        // Each of the root, temp and save directories is created only when it is missing; tmpDir
        // and saveDir are built from storageRoot, so the root is handled first.
        FileHelper helper = new FileHelper();
        if (!helper.fileExists(storageRoot)) {
            helper.makeDirectories(storageRoot);
        }

        // 一時ファイル置き場
        tmpDir = storageRoot + "/" + getResources().getString(R.string.sddir_tmp);
        if (!helper.fileExists(tmpDir)) {
            helper.makeDirectories(tmpDir);
        }

        // 保存ディレクトリ
        saveDir = storageRoot + "/" + getResources().getString(R.string.sddir_save);
        if (!helper.fileExists(saveDir)) {
            helper.makeDirectories(saveDir);
        }

        // レイアウトを表示
        setContentView(R.layout.bulk_resize_result);

        // メッセージの上書き
        messageText = (TextView) findViewById(R.id.saveResultMessage);
        captionText = (TextView) findViewById(R.id.saveResultCaution);

        // 前画面から受け取ったインテントを取得
        Intent intent = getIntent();
        if (intent != null) {
            // リザルトコードを取得
            // Without the extra the UNKOWN default stays.
            resultCode = intent.hasExtra("resultCode") ? (ResultCode)intent.getSerializableExtra("resultCode") : resultCode;

            // There is no default branch, so a value without a case leaves the texts defined in
            // the layout.
            switch (resultCode) {
                case SUCCESS:
                    messageText.setText(getResources().getString(R.string.bulk_resize_result_message_ok));
                    // The format string receives the save folder with a trailing slash, for
                    // example storageRoot + "/" + the sddir_save string + "/".
                    captionText.setText(String.format(getResources().getString(R.string.bulk_resize_result_path), saveDir + "/"));
                    break;
                case OUTOFMEMORY:
                    messageText.setText(getResources().getString(R.string.bulk_resize_result_message_ng));
                    captionText.setText(getResources().getString(R.string.bulk_resize_result_error_outofmemory));
                    break;
                case UNKOWN:
                    messageText.setText(getResources().getString(R.string.bulk_resize_result_message_ng));
                    captionText.setText(getResources().getString(R.string.bulk_resize_result_error_unkown));
                    break;
            }
        }

        // Posted in onResume and removed in onPause, so it only runs while the screen is in front.
        refreshTask = new AdShowRunnable(this);

        return;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back Keyが押された場合
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 画面終了
            Intent intent = new Intent(getApplicationContext(), TopActivity.class);

            // Back returns to an existing TopActivity and finishes everything above it, instead of
            // going back to the previous step.
            intent.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(intent);

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        adController.stopPreloading();
        handler.removeCallbacks(refreshTask);

        return;
    }

    @Override
    protected void onResume() {
        super.onResume();

        adController.startPreloading();
        handler.post(refreshTask);

        return;
    }
}
