/*
 * Settings screen for the stored save format and JPEG quality, kept in the
 * jp.co.dordalor.resizer_pref_key preferences. onCreate measures the display, reads
 * save_image_format_key and save_image_quality_key, and shows both in message texts.
 * onClickFormatSetting and onClickQualitySetting each build a dialog 80% as wide as the screen and
 * preselect the stored value. Only after that do they attach the Setting* listeners, which receive
 * this activity. Fields such as preferences, formatIndex, quality and the dialogs are
 * package-private, so those listeners in the same package can read and update them.
 */
package jp.co.dordalor.resizer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SettingPreference extends Activity {
	// ディスプレイサイズ保持用
	private int screenWidth = 0;
	private int screenHeight = 0;
	// Preインスタンス
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;

	// 保存形式設定ダイアログ
	Dialog formatDialog;
	// 保存形式ラジオグループ
	DeepRadioGroup formatRadioGroup;
	// 保存形式
	int formatIndex = 0;
	// 保存形式文字列
	String format = "jpg";
	// 保存画質値
	int quality = 70;
	// 保存形式決定メッセージテキスト
	TextView formatMessageText;
	// 保存画質決定メッセージテキスト
	TextView qualityMessageText;
	// 保存画質SeekBar
	SeekBar qualitySeekBar;
	// 保存画質現在値TextView
	TextView qualityNowText;
	// 画質設定ダイアログ
	Dialog qualityDialog;
	// jpgフレームレイアウト
	private FrameLayout jpgFrame;
	// pngフレームレイアウト
	private FrameLayout pngFrame;
	// 形式設定ダイアログ閉じるボタン
	private Button formatCloseButton;
	// 画質設定ダイアログ閉じるボタン
	private Button qualityCloseButton;

	/** フォーマット設定ダイアログ表示 */
	public void onClickFormatSetting(View v) {
		// ダイアログインスタンス
		formatDialog = new Dialog(SettingPreference.this, R.style.my_dialog);
		// ダイアログ外の画面にtouchイベントが発生した場合にはダイアログを閉じる
		formatDialog.setCanceledOnTouchOutside(true);
		// Content is set before the findViewById calls below, which search the dialog's own view
		// tree.
		formatDialog.setContentView(R.layout.setting_dialog_format);
		// ダイアログタイトル
		formatDialog.setTitle(R.string.setting_format_title);
		// ダイアログのwidthはディスプレイの80%みたいにする
		WindowManager.LayoutParams params = formatDialog.getWindow().getAttributes();
		// The width is truncated to whole pixels: a 480-pixel-wide screen gives 384, and 481 gives
		// (int) 384.8 = 384.
		params.width = (int) (screenWidth * 0.8);
		// The edited attributes take effect by being set back on the window.
		formatDialog.getWindow().setAttributes(params);
		formatDialog.show();

		// 保存形式ラジオグループ
		formatRadioGroup = formatDialog.findViewById(R.id.setting_format_radiogroup);
		// 設定に合わせてチェックさせる
		if (formatIndex == 0) {
			// check() runs while the freshly inflated group has no listener yet, so restoring the
			// stored choice does not trigger SettingFormatSelectListener.
			formatRadioGroup.check(R.id.setting_format_radio_jpg);
		} else {
			formatRadioGroup.check(R.id.setting_format_radio_png);
		}
		// リスナー登録
		formatRadioGroup.setOnCheckedChangeListener(new SettingFormatSelectListener(SettingPreference.this));

		// jpgフレームレイアウト
		jpgFrame = formatDialog.findViewById(R.id.setting_format_jpg_frame);
		// クリックリスナー登録
		jpgFrame.setOnClickListener(new SettingJpgFormatClickListener(SettingPreference.this));
		// pngフレームレイアウト
		pngFrame = formatDialog.findViewById(R.id.setting_format_png_frame);
		// クリックリスナー登録
		pngFrame.setOnClickListener(new SettingPngFormatClickListener(SettingPreference.this));

		// 形式設定ダイアログ閉じるボタン
		formatCloseButton = formatDialog.findViewById(R.id.setting_dialog_format_close_button);
		// Each call builds a new Dialog and new listeners, and formatDialog and the view fields
		// then point at the latest ones.
		formatCloseButton.setOnClickListener(new FormatDialogDismissListener(SettingPreference.this));
	}

	/** 画質設定ダイアログ表示 */
	public void onClickQualitySetting(View v) {
		// ダイアログインスタンス
		qualityDialog = new Dialog(SettingPreference.this, R.style.my_dialog);
		// ダイアログ外の画面にtouchイベントが発生した場合にはダイアログを閉じる
		qualityDialog.setCanceledOnTouchOutside(true);
		qualityDialog.setContentView(R.layout.setting_dialog_quality);
		// ダイアログタイトル
		qualityDialog.setTitle(R.string.setting_quality_title);
		// ダイアログのwidthはディスプレイの80%みたいにする
		WindowManager.LayoutParams params = qualityDialog.getWindow().getAttributes();
		// Same 80% width rule as the format dialog.
		params.width = (int) (screenWidth * 0.8);
		qualityDialog.getWindow().setAttributes(params);
		qualityDialog.show();

		// 保存品質現在値TextView
		qualityNowText = qualityDialog.findViewById(R.id.setting_quality_nowtext);
		// The text and slider are set from quality before the seek-bar listener is attached, so
		// this first setProgress does not reach SettingQualitySeekBarListener; with nothing
		// stored, both show 70.
		qualityNowText.setText(String.valueOf(quality));

		// 画質調整SeekBarを取得
		qualitySeekBar = qualityDialog.findViewById(R.id.setting_quality_seekbar);
		// 保存されている値にスライダーを設定
		qualitySeekBar.setProgress(quality);
		// リスナー登録
		qualitySeekBar.setOnSeekBarChangeListener(new SettingQualitySeekBarListener(SettingPreference.this));

		// 画質設定ダイアログ閉じるボタン
		qualityCloseButton = qualityDialog.findViewById(R.id.setting_dialog_quality_close_button);
		qualityCloseButton.setOnClickListener(new QualityDialogDismissListener(SettingPreference.this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// screenWidth has to be read here because both dialog methods scale from it; if it were
		// left at 0, the dialogs would get width 0.
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		// The layout is set before the findViewById calls below that fetch the message texts.
		setContentView(R.layout.setting);

		// Preferenceからオプション設定読み取り
		preferences = getSharedPreferences("jp.co.dordalor.resizer_pref_key", MODE_PRIVATE);
		// 保存形式取得
		formatIndex = preferences.getInt("save_image_format_key", 0);
		// Only 0 gives "jpg"; 1 or any other stored number gives "png".
		if (formatIndex == 0) {
			format = "jpg";
		} else {
			format = "png";
		}
		// 保存画質取得
		quality = preferences.getInt("save_image_quality_key", 70);
		// 保存形式決定メッセージTextView
		formatMessageText = (TextView) findViewById(R.id.setting_format_message_text);
		// 現在の保存形式メッセージ表示
		formatMessageText.setText(String.format(getResources().getString(R.string.setting_format_message), format));
		// 保存画質決定メッセージTextView
		qualityMessageText = (TextView) findViewById(R.id.setting_quality_message_text);
		// 現在の画質値をメッセージ表示
		qualityMessageText.setText(String.format(getResources().getString(R.string.setting_quality_message), quality));
	}
}
