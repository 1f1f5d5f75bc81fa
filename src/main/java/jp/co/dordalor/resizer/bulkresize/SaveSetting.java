/*
 * Save-options step of a bulk resize: it receives the chosen media ids ("folderids") and the
 * target width and height, and lets the user set a naming mode, an output format and a quality. On
 * OK it shows a progress dialog that cannot be cancelled and runs a SaveTask built with this
 * activity. showResult closes that dialog and opens ResizeResult with a ResultCode. onCreate wires
 * the spinners, seek bar and open/close animations to listener classes that each take this
 * activity, prepares the decode options, and preselects the PNG format when any selected image is
 * a PNG. The OK check reads nameMode, which only the naming-mode listener is given to set.
 */
package jp.co.dordalor.resizer.bulkresize;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import app.io.FileHelper;
import jp.co.dordalor.resizer.R;

public class SaveSetting extends Activity {
    /**
     * Applied to nameEdit in onCreate, so every edit of the name passes through
     * AlphanumericFilter.
     */
    private InputFilter[] nameFilters = { new AlphanumericFilter(this) };

    private Dialog progressDialog;

    Animation nameOpenAnim;
    Animation nameCloseAnim;

    LinearLayout nameArea;
    EditText nameEdit;

    Animation qualityOpenAnim;
    Animation qualityCloseAnim;

    LinearLayout qualityArea;

    TextView qualityValue;
    private SeekBar qualityBar;

    int spinnerIndex = 0;

    int height = 0;
    int width = 0;
    /**
     * The starting quality, written into both qualityValue and the seek bar in onCreate.
     */
    int quality = 70;

    ArrayList folderIds = new ArrayList();

    /**
     * Prepared in onCreate. RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, so a
     * 2000x1500 image decodes to 6,000,000 bytes rather than 12,000,000.
     */
    BitmapFactory.Options decodeOptions;

    ContentResolver resolver;

    /**
     * Mode 1 requires a non-empty name; OnClickOk refuses to save otherwise.
     */
    int nameMode = 0;

    /**
     * Set in onCreate when the first selected path ending in ".png" is found.
     */
    boolean pngFound = false;

    private String storageRoot = "";
    String saveDir = "";

    private FileHelper dirHelper;

    /**
     * Dialog id 1 is the progress dialog from onCreateDialog; it is dismissed only while it is
     * showing.
     */
    final void showResult(ResultCode code) {
        if (progressDialog != null && progressDialog.isShowing()) {
            dismissDialog(1);
        }

        Intent intent = new Intent(getApplicationContext(), ResizeResult.class);

        intent.putExtra("resultCode", code);

        startActivity(intent);

        return;
    }

    /**
     * ボタンのクリックリスナー
     */
    public void OnClickCansel(View view) {
        finish();

        return;
    }

    public void OnClickOk(View view) {
        // The cache is cleared before the name check, so even a rejected tap empties it.
        BitmapCache.getInstance().clear();

        // In name mode 1 with an empty name, only a warning toast appears, and no dialog or save
        // runs.
        if (nameMode == 1 && nameEdit.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.save_caution_message), Toast.LENGTH_SHORT).show();
        } else {
            // 処理中ダイアログの表示
            showDialog(1);
            // A new SaveTask is created for each accepted tap, after the dialog is shown.
            new SaveTask(this).execute();
        }

        return;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 選択した画像とサイズを取得
        Intent intent = getIntent();
        if (intent != null) {
            folderIds = intent.getStringArrayListExtra("folderids");
            width = intent.getIntExtra("width", 0);
            // Missing width or height extras default to 0.
            height = intent.getIntExtra("height", 0);

            // finish() does not stop onCreate, so it returns here before the loop over folderIds.
            if (folderIds == null || folderIds.size() == 0) {
                finish();
                return;
            }
        }

        // レイアウトの読み込み
        setContentView(R.layout.save_setting_view);

        // ストレージのチェック
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Same storage choice as the result screen, so both resolve the same save folder.
            storageRoot = Environment.getExternalStorageDirectory().toString();
        } else {
            // SDカードが使えない
            File   dir = this.getDir("image_easy_resizer", Context.MODE_PRIVATE);
            storageRoot = dir.getPath();
        }

        // 保存ディレクトリ
        saveDir = storageRoot + "/" + getResources().getString(R.string.sddir_save);
        dirHelper = new FileHelper();
        if (!dirHelper.fileExists(saveDir)) {
            dirHelper.makeDirectories(saveDir);
        }

        // 名前入力エリアのアニメーションのセットアップ
        nameArea = (LinearLayout) findViewById(R.id.saveSettingNameArea);

        nameOpenAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.open);
        nameOpenAnim.setAnimationListener(new NameOpenListener(this));

        nameCloseAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.close);
        // The name panel and the quality panel each pair an open listener with their own close
        // listener.
        nameCloseAnim.setAnimationListener(new HideOnAnimationEnd(this));

        // 名前保存モードのスピナー
        ArrayAdapter spinnerAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown);

        // spinnerにデータ（名前保存モード）を登録
        String[] nameSettingList = getResources().getStringArray(R.array.save_name_setting_spinner);

        for (String nameSetting : nameSettingList) {
            spinnerAdapter.add(nameSetting);
        }

        // 名前保存モードのスピナーにアダブタを設定
        Spinner spinner = (Spinner) findViewById(R.id.saveSettingNameSettingSpinner);
        spinner.setAdapter(spinnerAdapter);
        // Spinner selections reach this activity through the listener, which is given this
        // activity.
        spinner.setOnItemSelectedListener(new SaveModeSelectListener(this));

        // 画質入力フォームのアニメーションのセットアップ
        qualityArea = (LinearLayout) findViewById(R.id.saveSettingQuarityValueArea);

        qualityOpenAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.open);
        qualityOpenAnim.setAnimationListener(new QualityOpenListener(this));

        qualityCloseAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.close);
        qualityCloseAnim.setAnimationListener(new HidePanelAnimationListener(this));

        // 保存フォーマットのスピナー
        ArrayAdapter saveFormatAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner);
        saveFormatAdapter.setDropDownViewResource(R.layout.spinner_dropdown);

        // spinnerにデータ（拡張子）を登録
        String[] saveFormatList = getResources().getStringArray(R.array.suffix_list);

        for (String saveFormat : saveFormatList) {
            saveFormatAdapter.add(saveFormat);
        }

        // 保存フォーマットのスピナーにアダブタを設定
        Spinner spinnerFormat = (Spinner) findViewById(R.id.saveSettingFormatSpinner);
        spinnerFormat.setAdapter(saveFormatAdapter);
        // Format changes go to PanelToggleListener, paired with the quality panel's open and close
        // animations.
        spinnerFormat.setOnItemSelectedListener(new PanelToggleListener(this));

        // 画質入力フォームのセットアップ
        qualityValue = (TextView) findViewById(R.id.saveSettingQuarityValue);
        qualityValue.setText(String.valueOf(quality));

        qualityBar = (SeekBar) findViewById(R.id.saveSettingQuorityBar);
        qualityBar.setProgress(quality);
        // The listener receives this activity, and quality and qualityValue are reachable from it.
        qualityBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this));

        // 名前入力フォーム
        nameEdit = (EditText) findViewById(R.id.saveSettingNameEditText);
        nameEdit.setFilters(nameFilters);

        // デコード関連
        resolver = getContentResolver();
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPurgeable = true;
        // inPurgeable lets the platform reclaim decoded pixel memory on versions that honour it.
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;

        // 選択画像にPNGが含まれていれば保存形式をPNGにする
        Uri contents = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] columns = { MediaStore.Images.Media.DATA };

        String where = "";

        boolean isFirst = true;

        // Adds one placeholder per id; with 3 ids the clause is "_id = ?  OR _id = ?  OR _id = ?
        // ", and ids binds them in order.
        for (Object currentId : folderIds) {
            if (isFirst) {
                where += "_id = ? ";
                isFirst = false;
            } else {
                where += " OR _id = ? ";
            }
        }

        // The elements come from getStringArrayListExtra, so they fit a String array.
        String[] ids = (String [])folderIds.toArray(new String[0]);

        Cursor cursor = resolver.query(contents, columns, where, ids, MediaStore.Images.Media.DATE_ADDED + " DESC");
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

            // Matches the ".png" extension in any case.
            if (path.toLowerCase().endsWith(".png")) {
                pngFound = true;

                // Selects the adapter position of the ".png" entry in the suffix list.
                spinnerFormat.setSelection(saveFormatAdapter.getPosition(".png"));

                break;
            }

            cursor.moveToNext();
        }
        cursor.close();
    }

    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        // Ids other than 1 fall back to the platform's result.
        Dialog dialog = super.onCreateDialog(id);

        switch (id) {
            case 1:
                progressDialog = new Dialog(this);

                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancellable, so Back cannot dismiss it during the save; only showResult
                // closes it.
                progressDialog.setCancelable(false);
                progressDialog.setContentView(R.layout.bulk_progress);

                return progressDialog;
            default:
                return dialog;
        }
    }
}
