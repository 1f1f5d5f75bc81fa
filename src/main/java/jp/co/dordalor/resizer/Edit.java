/*
 * Runs an image editing screen for one picture taken from the launch intent, whose source becomes
 * the first entry of the ImageEditor operation history. onResume reads the save format and quality
 * from SharedPreferences and replays the history while holding renderLock, the same lock
 * onTouchEvent holds while panning and scaling. onPause and onStop recycle the editor's bitmaps,
 * so every resume rebuilds the image. A sliding menu opens rotate, crop, resize, save and share
 * actions through numbered dialogs, built once in onCreateDialog and refreshed in onPrepareDialog.
 * The custom-size handlers keep targetWidth, targetHeight and percent consistent and cap each side
 * at 2000 pixels.
 */
package jp.co.dordalor.resizer;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalreza.AdstirTerminate;

import app.io.FileHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Edit extends Activity{
	/**
	 * Holds the operation history, the current bitmap, and the save format and quality; editing,
	 * saving, sharing and the info text all read from this one instance.
	 */
	ImageEditor imageEditor = new ImageEditor();
	
	/**
	 * Filled from the default display in onCreate, passed to imageEditor.setViewSize, and used to
	 * size every dialog to 80% of the screen width.
	 */
	int screenWidth = 0;
	int screenHeight = 0;
	
	/**
	 * onTouchEvent and the history replay in onResume both synchronize on this object.
	 */
	Object renderLock = new Object();	// 렌더링 및 터치 이벤트 스레드간 배반락
	boolean resizeLocked = false;
	private String storageDir = "";	// 저장소 루트 경로
	/**
	 * Holds a full path, storageDir plus a resource folder name, built in onCreate; clearTempFiles
	 * empties it in onDestroy.
	 */
	String tmpDir = "";	// 임시파일 저장폴더 이름
	String saveDir = "";	// 파일 저장폴더 이름
	private float touchX = 0;	// 마지막 터치 x 좌표
	private float touchY = 0;	// 마지막 터치 y 좌표
	
	/**
	 * onActivityResult falls back to this path when the result intent is null.
	 */
	String lastPath = "";	// 임시파일 저장용 최신파일이름
	
	/**
	 * When true, applying a width or height recomputes the other side and the percent; when false
	 * only the edited side changes.
	 */
	boolean keepRatio = true;	// 높이, 너비값 종횡비 유지 여부 확인용
	int percent = 100;	// 그대로 출력되도록 100%로 한다.
	/**
	 * Requested output size shown in the custom-size dialog; each side is kept within 1..2000 by
	 * the apply methods.
	 */
	int targetWidth = 0;
	int targetHeight = 0;
	private int sdkVersion = Build.VERSION.SDK_INT;
	/**
	 * Set once a share file has been written, so later shares reuse sharedUri while sharedPath
	 * still exists on disk.
	 */
	boolean shareReady = false;	// 공유용 파일 준비 판정용
	private Uri sharedUri = null;	// 공유용 임시파일 SD카드 URI
	private String sharedPath = "";	// 공유용 임시파일 SD카드 절대경로 문자열
	
	Handler handler = new Handler();
	
	/**
	 * Timestamp refreshed by showMenu on every touch.
	 */
	long lastTouchTime = 0;	// 마지막에 터치한 시간
	/**
	 * Milliseconds without a touch before the menu hides itself.
	 */
	int menuHideDelay = 8000;	
	
	/**
	 * Set by showMenu when the show animation starts; the onTouch menu handlers act only while
	 * this is false, so taps are ignored while it stays set.
	 */
	boolean menuShown = false;
	
	
	/**
	 * Built with this activity and handed to scaleDetector in onCreate, so pinch gestures reach
	 * the editor through onTouchEvent.
	 */
	private final ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener = new ScaleListener(this);
	private CheckBox customCheckBox;	// 종횡비 유지 여부 확인용
	TextView suffixView;	// 접미어 뷰
	Dialog progressDialog;
	EditText saveNameEdit;	// 저장 파일 이름 입력 위젯
	EditText customWidthEdit;	// 이미지 너비 지정용 편집 위젯
	EditText customHeightEdit;	// 이미지 높이 지정용 편집 위젯
	EditText customPercentEdit;	// 이미지 비율 지정용 편집 위젯
	/**
	 * Applied to the file name field in the save dialog; the same array instance is reused each
	 * time the dialog is built.
	 */
	private InputFilter[] nameFilters = {new AlphanumericInputFilter(this)};
	
	TextView infoView;	// 이미지 정보 표시용 뷰 위젯 멤버 변수
	LinearLayout menuLayout;	// 메뉴 배치용 레이아웃
	private Animation showAnimation;	// 메뉴 표시 애니메이션
	Animation hideAnimation;	// 메뉴 비표시 애니메이션
	/**
	 * Reset to a fresh timestamped default each time the save dialog is created or prepared.
	 */
	String saveName = "";	// 저장 파일이름 보존용
	
	private ScaleGestureDetector scaleDetector;	// Scale(확대 축소) 감지용 디텍터
	
	SharedPreferences preferences;	// 설정값 저장소
	SharedPreferences.Editor prefsEditor;	// 설정값 편집용
	
	TextView formatMessageView;	// 저장 형식 메시지 표시
	LinearLayout jpgQualityLayout;	// jpeg 선택시 품질설정 표시되는 레이아웃
	private LinearLayout formatSettingLayout;
	
	TextView qualityValueView;	// 품질값 표시용
	SeekBar qualitySeekBar;	// 품질 지정용 시크바
	
	/**
	 * Loaded from the "review_dialog_flg_key" preference, defaulting to true when the key is
	 * absent.
	 */
	boolean firstRun = true;	// 리뷰 다이얼로그 표시 여부
	boolean formatSaved = false;
	
	/**
	 * Loaded from "first_edit_flg"; onDestroy writes false the first time it runs, so later
	 * launches read false.
	 */
	private boolean firstEdit = true;
	
	/**
	 * Played on the JPEG quality layout of the save dialog: openAnimation for JPEG and
	 * closeAnimation for PNG.
	 */
	Animation openAnimation;
	Animation closeAnimation;	// 애니메이션 오브젝트 저장용
	private FileHelper fileHelper;
	
	/**
	 * Also shared unchanged by onTouchShare while the history holds only this source entry.
	 */
	private Uri sourceUri;	// intent로 전달될 데이터 Uri형식의 원본 이미지 데이터
	
	/**
	 * True until the first onResume replays the history with it and stores the current format;
	 * later resumes pass false.
	 */
	boolean formatPending = true;	// 설정값 변경 적용전 여부
	/**
	 * Inserted into the save result message of dialog 6, both when it is created and each time it
	 * is prepared.
	 */
	String saveFileName = "";
	
	/**
	 * Read from the "returnTop" extra; the home menu item uses it to choose between starting
	 * TopActivity and plain finish().
	 */
	boolean returnToTop = false;
	
	/**
	 * Copied from the editor after onResume applies the stored preferences; savedFormat uses 0 for
	 * JPEG and 1 for PNG.
	 */
	int savedQuality = 0;
	int savedFormat = 0;
	DeepRadioGroup formatRadioGroup;
	String formatExtension = "jpg";
	/**
	 * Posted in onResume and removed in onPause and onStop, so no hide callback runs while the
	 * activity is not in front.
	 */
	private Runnable hideMenuRunnable;
	
	/**
	 * MediaStore table in which onTouchShare registers the files it writes for sharing.
	 */
	static final Uri externalImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    
	/**
	 * Reads the width field: empty falls back to the bitmap width, and values above 2000 or at
	 * most 0 are reset to the bitmap width with a toast. The field must hold digits, since
	 * Integer.parseInt throws on any other text. With keepRatio the percent and height follow the
	 * width, e.g. a 1600x1200 bitmap and width 800 give percent 50 and height 600.
	 */
	void applyWidthInput(View v){
		String inputValue = ((EditText)v).getText().toString();
		if(inputValue==null || inputValue.equals("")){
			targetWidth = imageEditor.getBitmapWidth();
			customWidthEdit.setText(String.valueOf(targetWidth));
		}else{
			targetWidth = Integer.parseInt(inputValue);
		}
		
		if(targetWidth>2000){
			targetWidth = imageEditor.getBitmapWidth();
			customWidthEdit.setText(String.valueOf(targetWidth));
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.resize_custom_sizeover), Toast.LENGTH_LONG).show();
		}else if(targetWidth<=0){
			targetWidth = imageEditor.getBitmapWidth();
			customWidthEdit.setText(String.valueOf(targetWidth));
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.resize_custom_ngvalue), Toast.LENGTH_LONG).show();
		}
		
		if(keepRatio){
			// Integer truncation: width 333 on a 1000-wide bitmap gives 33.3, stored as percent
			// 33.
			percent = (int)(((double)targetWidth/(double)imageEditor.getBitmapWidth())*100);
			
			// Height uses the unrounded width ratio rather than percent, e.g. 333/1000*750 =
			// 249.75, stored as 249, not 33% of 750.
			targetHeight = (int)(((double)targetWidth/(double)imageEditor.getBitmapWidth())*(double)imageEditor.getBitmapHeight());
			// A ratio-kept height above 2000 resets the whole size to 100%, e.g. width 1500 on a
			// 1000x1500 bitmap would need height 2250, so both sides go back to 1000x1500.
			if(targetHeight>2000){
				percent = 100;
				customPercentEdit.setText(String.valueOf(percent));
				targetHeight = (int)(((double)percent/100.0)*(double)imageEditor.getBitmapHeight());
				targetWidth = (int)(((double)percent/100.0)*(double)imageEditor.getBitmapWidth());
				customWidthEdit.setText(String.valueOf(targetWidth));
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.resize_custom_sizeover), Toast.LENGTH_LONG).show();
			}
			customPercentEdit.setText(String.valueOf(percent));
			customHeightEdit.setText(String.valueOf(targetHeight));
		}
	}
	
	/**
	 * Renders through imageEditor.render() and writes a JPEG at quality 100, whatever the format
	 * and quality settings are. The file is opened before rendering, so a null render leaves an
	 * empty file at path. A FileNotFoundException is only printed, and the caller gets no signal.
	 */
	void saveJpeg(String path){
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(path));
			Bitmap rendered = imageEditor.render();
			// With no source image left nothing is written, and the crop screen closes.
			if (rendered != null) {
				rendered.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}finally{
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 메뉴 표시용 	
	 */
	final void showMenu(){
		// Updated on every call, even when the menu is already visible, so each touch counts as
		// fresh activity.
		lastTouchTime = System.currentTimeMillis();
		// Only a hidden menu is animated; infoView and the menu share showAnimation so they appear
		// together.
		if(menuLayout.getVisibility()==View.GONE){
			infoView.startAnimation(showAnimation);
			menuLayout.startAnimation(showAnimation);
			menuLayout.setVisibility(View.VISIBLE);
			menuShown = true;
		}
	}
	
	/**
	 * Mirror of applyWidthInput with the roles of the two sides swapped: invalid heights are reset
	 * to the bitmap height, and with keepRatio the width and percent follow, e.g. a 1600x1200
	 * bitmap and height 300 give percent 25 and width 400.
	 */
	void applyHeightInput(View v){
		String inputValue = ((EditText)v).getText().toString();
		if(inputValue == null || inputValue.equals("")){
			targetHeight = imageEditor.getBitmapHeight();
			customHeightEdit.setText(String.valueOf(targetHeight));
		}else{
			targetHeight = Integer.parseInt(inputValue);
		}
		
		// 가로 세로 목표 값이 너무 클 경우나 작을 경우에 한해서 경고를 출력하고 원래대로 되돌린다.
		if(targetHeight>2000){
			targetHeight = imageEditor.getBitmapHeight();
			customHeightEdit.setText(String.valueOf(targetHeight));
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.resize_custom_sizeover), Toast.LENGTH_LONG).show();
		}else if(targetHeight<=0){
			targetHeight = imageEditor.getBitmapHeight();
			customHeightEdit.setText(String.valueOf(targetHeight));
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.resize_custom_ngvalue), Toast.LENGTH_LONG).show();
		}
		
		// 세로 변경 결과를 바탕으로 비율값을 구해서 퍼센트에 표시한다.
		if(keepRatio){	// 종횡비 유지 여부 판정
			// Truncated the same way as in applyWidthInput, e.g. height 500 on a 1500-high bitmap
			// gives 33.
			percent = (int)(((double)targetHeight/(double)imageEditor.getBitmapHeight())*100);
			
			targetWidth = (int)(((double)targetHeight/(double)imageEditor.getBitmapHeight())*(double)imageEditor.getBitmapWidth());
			// A derived width above 2000 resets both sides to 100% of the bitmap and rewrites the
			// height field.
			if(targetWidth>2000){
				percent = 100;
				customPercentEdit.setText(String.valueOf(percent));
				targetHeight = (int)(((double)percent/100.0)*(double)imageEditor.getBitmapHeight());
				targetWidth = (int)(((double)percent/100.0)*(double)imageEditor.getBitmapWidth());
				customHeightEdit.setText(String.valueOf(targetHeight));
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.resize_custom_sizeover), Toast.LENGTH_LONG).show();
			}
			customPercentEdit.setText(String.valueOf(percent));
			customWidthEdit.setText(String.valueOf(targetWidth));
		}
	}
	
	/**
	 * Writes the current edited bitmap in the editor's format and quality. For PNG,
	 * Bitmap.compress ignores the quality value because the format is lossless. Open failures are
	 * only printed to the log.
	 */
	void saveImage(String path){
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(path));
			if(imageEditor.isJpeg()){
				imageEditor.getBitmap().compress(Bitmap.CompressFormat.JPEG, imageEditor.getQuality(), out);
			}else{
				imageEditor.getBitmap().compress(Bitmap.CompressFormat.PNG, imageEditor.getQuality(), out);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}finally{
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Deletes each entry directly inside tmpDir. File.list() returns null when the folder is
	 * missing or is not a directory, and then nothing happens. A non-empty subfolder fails to
	 * delete without any error.
	 */
	private void clearTempFiles() {
		File tmp = new File(tmpDir);
		if(tmp!=null){
			String[] files = tmp.list();
			if(files!=null){
				for(String each : files){
					new File(tmpDir+"/"+each).delete();
				}
			}
		}
	}
	
	
	/**
	 * Sets both sides from a percentage: empty or non-positive input becomes 100, and if either
	 * side would exceed 2000 the size falls back to 100%. For example, 200% of 1200x900 would be
	 * 2400x1800, so the fields show 100, 1200 and 900. Both size fields are always rewritten,
	 * whatever keepRatio is.
	 */
	final void applyPercentInput(View v){
		String inputValue = ((EditText)v).getText().toString();
		if(inputValue == null || inputValue.equals("")){
			percent = 100;
			customPercentEdit.setText(String.valueOf(percent));
		}else{
			percent = Integer.parseInt(inputValue);
		}
		if(percent<=0){
			percent = 100;
			customPercentEdit.setText(String.valueOf(percent));
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.resize_custom_ngvalue), Toast.LENGTH_LONG).show();
		}
		targetHeight = (int)(((double)percent/100.0)*(double)imageEditor.getBitmapHeight());	// 퍼센트 값을 바탕으로 세로의 새로운 값을 계산해준다.
		targetWidth = (int)(((double)percent/100.0)*(double)imageEditor.getBitmapWidth());	// 퍼센트 값을 바탕으로 가로의 새로운 값을 계산해준다.
		if(targetHeight>2000 || targetWidth>2000){
			percent = 100;
			customPercentEdit.setText(String.valueOf(percent));
			targetHeight = (int)(((double)percent/100.0)*(double)imageEditor.getBitmapHeight());	// 퍼센트 값을 바탕으로 세로의 새로운 값을 계산해준다.
			targetWidth = (int)(((double)percent/100.0)*(double)imageEditor.getBitmapWidth());	// 퍼센트 값을 바탕으로 가로의 새로운 값을 계산해준다.
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.resize_custom_sizeover), Toast.LENGTH_LONG).show();
		}
		customHeightEdit.setText(String.valueOf(targetHeight));
		customWidthEdit.setText(String.valueOf(targetWidth));
	}
	
	
	/**
	 * Formats the image_info resource with the original width, original height and file size in
	 * KB, the same text onResume sets.
	 */
	final void updateInfo(){
		infoView.setText(
				String.format(getResources().getString(R.string.image_info),
						imageEditor.getOriginalWidth(),
						imageEditor.getOriginalHeight(),
						imageEditor.getFileSizeKb()));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 is handled here; the settings screen is started with code 2 and its
		// result falls through.
		if(requestCode == 1){	// 요청한 인수가 1일 때만 처리를 실행
			if(resultCode == RESULT_OK){
				
				Uri uri = null;
				if(data != null){	// 정상적으로 데이터가 반환된 경우
					// The returned intent carries the edited image's URI in its action string, not
					// in its data field.
					uri = Uri.parse(data.getAction());
				}else if(lastPath != null){	// null이 반환된 경우 일단 저장된 최신의 임시파일로 액션
					uri = Uri.fromFile(new File(lastPath));
				}
				// uri를 리스트에 추가해서 undo 및 돌아가기 메뉴에서 이력에 있어서의 기능을 다함
				imageEditor.addOperation(new EditOperation(uri));
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent;
		
		
		// Private preferences file shared with the settings screen for format, quality and
		// first-run flags.
		preferences = getSharedPreferences("jp.co.dordalor.resizer_pref_key", Activity.MODE_PRIVATE);
		prefsEditor = preferences.edit();
		// Every creation overwrites the stored quality with 70 before onResume reads it, so a
		// saved quality lasts only while this activity instance lives.
		prefsEditor.putInt("save_image_quality_key", 70);
		prefsEditor.commit();
		firstRun = preferences.getBoolean("review_dialog_flg_key", true);
		firstEdit = preferences.getBoolean("first_edit_flg", true);
		Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		imageEditor.setViewSize(screenWidth, screenHeight);
		
		// Uses the external storage root when it is mounted, otherwise a private app directory;
		// the save and temp folders are created under whichever root is chosen.
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			storageDir = Environment.getExternalStorageDirectory().toString();
		}else{
			storageDir = getDir("image_easy_resizer", MODE_PRIVATE).getPath();
		}
		tmpDir = storageDir+"/"+getResources().getString(R.string.sddir_tmp);
		saveDir = storageDir+"/"+getResources().getString(R.string.sddir_save);
		fileHelper = new FileHelper();
		if(!fileHelper.fileExists(saveDir)){
			fileHelper.makeDirectories(saveDir);
		}
		if(!fileHelper.fileExists(tmpDir)){
			fileHelper.makeDirectories(tmpDir);
		}
		
		// 제스처 디텍터 초기화
		scaleDetector = new ScaleGestureDetector(getApplicationContext(),
				scaleListener);
		
		intent = getIntent();
		if(intent !=null){
			returnToTop = intent.getBooleanExtra("returnTop", false);
			// Launches from the app's own top screen pass the image directly as intent data.
			if(intent.getAction().equals("vc.blitz.reductioner.Edit.action")){	// Top로부터 데이터를 받은 경우
				sourceUri = intent.getData();
			}else if(intent.getAction().equals(Intent.ACTION_SEND)){	// 외부 인텐트를 지정한 경우의 처리
				Uri source;
				try{
					// A missing extras bundle raises a NullPointerException here, which the catch
					// below turns into a toast and finish().
					source = (Uri)intent.getExtras().getParcelable(Intent.EXTRA_STREAM);
					if(source != null){
						// content URIs are resolved to a file path through the DATA column so the
						// editor always receives a file URI.
						if(source.getScheme().equals("content")){
							// content 형식의 uri는 파일 경로가 아니므로 ContentResolver로 경로를 읽는다.
							Cursor cursor = getContentResolver().query(source, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
							// 변환 uri - >절대 경로; an empty cursor or DATA column gives no file
							sourceUri = cursor.moveToFirst() && cursor.getString(0) != null ? Uri.fromFile(new File(cursor.getString(0))) : null;
							cursor.close();
							if(sourceUri==null){
									Toast.makeText(this, getResources().getString(R.string.not_open_image), Toast.LENGTH_SHORT).show();
									// finish() does not end onCreate; the layout below is still
									// built before the activity closes.
									finish();
							}
						}else if(source.getScheme().equals("file")){
							sourceUri = source;
						}
					}else{
						Toast.makeText(this, getResources().getString(R.string.not_open_image), Toast.LENGTH_SHORT).show();
						finish();
					}
				}catch(NullPointerException npe){
					Toast.makeText(this, getResources().getString(R.string.not_open_image), Toast.LENGTH_SHORT).show();
					finish();
				}
			}
			// The source image becomes the first entry in the operation history. Undo is disabled
			// while this is the only entry. With no image the activity is already finishing.
			if(sourceUri != null){
				imageEditor.addOperation(new EditOperation(sourceUri));
			}
		}
		
		// The views must exist before onResume, which writes to infoView and calls showMenu.
		setContentView(R.layout.edit);
		
		FrameLayout layout = (FrameLayout)findViewById(R.id.edit_main_frame);
		infoView = (TextView)layout.findViewById(R.id.textView1);
		menuLayout = (LinearLayout)layout.findViewById(R.id.edit_manu_layout);
		
		// One listener instance serves all five menu items.
		UserTouchListener userTouchListener = new UserTouchListener(this);
		((LinearLayout)menuLayout.findViewById(R.id.menu_shara_layout)).setOnTouchListener(userTouchListener);
		((LinearLayout)menuLayout.findViewById(R.id.menu_lotate_layout)).setOnTouchListener(userTouchListener);
		((LinearLayout)menuLayout.findViewById(R.id.menu_resize_layout)).setOnTouchListener(userTouchListener);
		((LinearLayout)menuLayout.findViewById(R.id.menu_crop_layout)).setOnTouchListener(userTouchListener);
		((LinearLayout)menuLayout.findViewById(R.id.menu_save_layout)).setOnTouchListener(userTouchListener);
		
		// The drawing surface is added after the layout is inflated, so the two calls below raise
		// the info text and the menu back above it.
		layout.addView(new CanvasSurfaceView(this, getApplicationContext()));
		
		layout.bringChildToFront(infoView);
		layout.bringChildToFront(menuLayout);
		
		// 메뉴 숨기기 애니메이션 초기화
		hideAnimation = AnimationUtils.loadAnimation(this, R.anim.hide);
		hideAnimation.setAnimationListener(new HideTextAnimationListener(this));
		// Fill-after keeps the hidden state once the animation ends instead of snapping back to
		// visible.
		hideAnimation.setFillAfter(true);
		hideAnimation.setFillEnabled(true);
		
		// Shared by infoView and menuLayout in showMenu.
		showAnimation = AnimationUtils.loadAnimation(this, R.anim.show);
		showAnimation.setAnimationListener(new AnimationResetListener(this));
		showAnimation.setFillAfter(true);
		showAnimation.setFillEnabled(true);
		
		openAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.open);
		openAnimation.setAnimationListener(new OpenAnimationListener(this));
		closeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.close);
		closeAnimation.setAnimationListener(new HideViewAnimationListener(this));
		
		hideMenuRunnable = new AutoHideRunnable(this);
	}
	
	/**
	 * Builds each managed dialog by id: 1 review request, 2 rotate or flip, 3 crop mode, 4 preset
	 * sizes, 5 custom size, 6 save result, 7 leave confirmation, 8 save settings, 9 format choice,
	 * 10 progress. Android calls this once per id and reuses the dialog, so any content that
	 * depends on the current image is rebuilt in onPrepareDialog.
	 */
	@Deprecated
	@Override
	protected Dialog onCreateDialog(int id) {
		// The superclass result is kept only for ids with no case below.
		Dialog dialog = super.onCreateDialog(id);
		switch(id){
		case 1:	/* 리뷰 요구 다이얼로그 표시용*/
			dialog = new Dialog(this, R.style.my_dialog);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(R.layout.review_dialog);
			dialog.setTitle(R.string.review_dialot_title);
			
			// Widens the dialog to 80% of the screen, e.g. 384 pixels on a 480-pixel-wide display.
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = (int)(screenWidth* 0.8);
			dialog.getWindow().setAttributes(lp);
			
			((Button)dialog.findViewById(R.id.review_dialog_button_ok)).setOnClickListener(new ReviewClickListener(this));
			((Button)dialog.findViewById(R.id.review_dialog_button_notdisplay)).setOnClickListener(new NoReviewClickListener(this));
			((Button)dialog.findViewById(R.id.review_dialog_button_after)).setOnClickListener(new ConfirmClickListener(this));
			
			
			break;
		case 2:	/* 사진 회전 선택 다이얼로그 표시용*/
			dialog = new Dialog(this, R.style.my_dialog);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(R.layout.lotate_dialog);
			dialog.setTitle(R.string.lotate_dialog_title);
			
			lp = dialog.getWindow().getAttributes();
			lp.width = (int)(screenWidth* 0.8);
			dialog.getWindow().setAttributes(lp);
			
			((LinearLayout)dialog.findViewById(R.id.lotate_left_layout)).setOnClickListener(new RotateLeftClickListener(this));
			((LinearLayout)dialog.findViewById(R.id.lotate_right_layout)).setOnClickListener(new RotateRightClickListener(this));
			((LinearLayout)dialog.findViewById(R.id.lotate_return_layout)).setOnClickListener(new Rotate180ClickListener(this));
			((LinearLayout)dialog.findViewById(R.id.lotate_updown_layout)).setOnClickListener(new FlipUpDownClickListener(this));
			((LinearLayout)dialog.findViewById(R.id.lotate_leftright_layout)).setOnClickListener(new FlipLeftRightClickListener(this));
			break;
		case 3:	/* 잘라내기 선택 다이얼로그 표시용*/
			dialog = new Dialog(this, R.style.my_dialog);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(R.layout.crop_dialog);
			dialog.setTitle(R.string.crop_dialog_title);
			
			lp = dialog.getWindow().getAttributes();
			lp.width = (int)(screenWidth* 0.8);
			dialog.getWindow().setAttributes(lp);
			
			/* 리스트 초기화 */
			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.list_item);
			// Two crop entries; CropLaunchListener receives the tapped position.
			String[] cropMenues = {getResources().getString(R.string.crop_menue_free), getResources().getString(R.string.crop_menue_icon)};
			for(String each : cropMenues){
				arrayAdapter.add(each);
			}
			
			ListView listView = (ListView)dialog.findViewById(R.id.crop_dialog_list);
			listView.setAdapter(arrayAdapter);
			listView.setOnItemClickListener(new CropLaunchListener(this));
			break;
		case 4:	/* 프리셋 사이즈 목록 표시용 */
			dialog = new Dialog(this, R.style.my_dialog);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(R.layout.resize_dialog);
			dialog.setTitle(R.string.resize_dialog_title);
			
			lp = dialog.getWindow().getAttributes();
			lp.width = (int)(screenWidth* 0.8);
			dialog.getWindow().setAttributes(lp);
			
			// The list starts with the free-size entry; each preset is added only when the image
			// exceeds that size (isLargerThan) or its height (isTallerThan). List positions
			// therefore shift with the image size, so a position alone does not identify a preset.
			arrayAdapter = new ArrayAdapter<String>(this, R.layout.list_item);
			arrayAdapter.add(getResources().getString(R.string.resize_menue_free));
			if(imageEditor.isLargerThan(ScreenSize.QVGA.width, ScreenSize.QVGA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_qvga));
			}
			
			if(imageEditor.isTallerThan(ScreenSize.QVGA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_qvga2));
			}
			
			if(imageEditor.isLargerThan(ScreenSize.HVGA.width, ScreenSize.HVGA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_hvga));
			}
			
			if(imageEditor.isTallerThan(ScreenSize.HVGA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_hvga2));
			}
			
			if(imageEditor.isLargerThan(ScreenSize.VGA.width, ScreenSize.VGA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_vga));
			}
			
			if(imageEditor.isTallerThan(ScreenSize.VGA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_vga2));
			}
			
			if(imageEditor.isLargerThan(ScreenSize.WVGA.width, ScreenSize.WVGA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_wvga));
			}
			
			if(imageEditor.isTallerThan(ScreenSize.WVGA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_wvga2));
			}
			
			if(imageEditor.isLargerThan(ScreenSize.FWVGA.width, ScreenSize.FWVGA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_fwvga));
			}
			
			if(imageEditor.isTallerThan(ScreenSize.FWVGA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_fwvga2));
			}
			
			if(imageEditor.isLargerThan(ScreenSize.FWVGAPURAPURA.width, ScreenSize.FWVGAPURAPURA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_fwvgapurapura));
			}
			
			if(imageEditor.isTallerThan(ScreenSize.FWVGAPURAPURA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_fwvgapurapura2));
			}
			
			if(imageEditor.isLargerThan(ScreenSize.SVGA.width, ScreenSize.SVGA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_svga));
			}
			
			if(imageEditor.isLargerThan(ScreenSize.QHD.width, ScreenSize.QHD.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_qhd));
			}
			
			if(imageEditor.isLargerThan(ScreenSize.DOUBLEVGA.width, ScreenSize.DOUBLEVGA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_doublevga));
			}
			
			if(imageEditor.isLargerThan(ScreenSize.XGA.width, ScreenSize.XGA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_xga));
			}
			
			if(imageEditor.isTallerThan(ScreenSize.XGA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_xga2));
			}
			
			if(imageEditor.isLargerThan(ScreenSize.FWXGA.width, ScreenSize.FWXGA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_fwxga));
			}
			
			if(imageEditor.isTallerThan(ScreenSize.FWXGA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_fwxga2));
			}
			
			if(imageEditor.isLargerThan(ScreenSize.QUADVGA.width, ScreenSize.QUADVGA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_quadvga));
			}
			
			listView = (ListView)dialog.findViewById(R.id.resize_dialog_list);
			listView.setAdapter(arrayAdapter);
			listView.setOnItemClickListener(new PresetSelectListener(this));
			break;
		case 5:	/* 커스텀 사이즈 지정 다이얼로그 표시용*/
			dialog = new Dialog(this, R.style.my_dialog);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(R.layout.custamsize_dialog);
			dialog.setTitle(R.string.resize_custom_dialog_title);
			
			// These fields are kept in members so the apply methods and onPrepareDialog can read
			// and rewrite them.
			customCheckBox = (CheckBox)dialog.findViewById(R.id.custom_ceckbox);
			customCheckBox.setOnCheckedChangeListener(new FreeScaleCheckListener(this));
			
			customWidthEdit = (EditText)dialog.findViewById(R.id.custom_width_text);
			// The fields start from the current targets; enter key and focus loss each route the
			// value through the matching listener.
			customWidthEdit.setText(String.valueOf(targetWidth));
			customWidthEdit.setOnKeyListener(new WidthEnterKeyListener(this));	
			customWidthEdit.setOnFocusChangeListener(new WidthFocusLossListener(this));
			// 너비 입력 포커스를 잃은 경우에도 작동 실행
			
			customHeightEdit = (EditText)dialog.findViewById(R.id.custom_height_text);
			customHeightEdit.setText(String.valueOf(targetHeight));
			customHeightEdit.setOnKeyListener(new HeightEnterKeyListener(this));
			customHeightEdit.setOnFocusChangeListener(new HeightFocusLossListener(this));
			// 높이 값을 입력 포커스를 잃는 경우도 작동 실행
			
			customPercentEdit = (EditText)dialog.findViewById(R.id.custom_parsent_text);
			customPercentEdit.setText(String.valueOf(percent));
			customPercentEdit.setOnKeyListener(new PercentEnterKeyListener(this));
			customPercentEdit.setOnFocusChangeListener(new PercentFocusLossListener(this));
			// 비율 값을 입력 포커스를 잃는 경우도 작동 실행

			
			((Button)dialog.findViewById(R.id.custom_button_ok)).setOnClickListener(new ResizeDialogOkListener(this));
			
			((Button)dialog.findViewById(R.id.custom_button_cansel)).setOnClickListener(new CancelResizeDialogListener(this));
			
			break;
		case 6: /* 저장 결과 메시지 표시용 */
			dialog = new Dialog(this, R.style.my_dialog);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(R.layout.save_dialog);
			dialog.setTitle(R.string.save_dialog_title);
			lp = dialog.getWindow().getAttributes();
			lp.width = (int)(screenWidth* 0.8);
			dialog.getWindow().setAttributes(lp);
			TextView saveMessage = (TextView)dialog.findViewById(R.id.save_message_view);
			// Message takes the save folder with a trailing slash and the last saved file name.
			saveMessage.setText(String.format(getResources().getString(R.string.save_dialog_message), saveDir+"/", saveFileName));
			
			((Button)dialog.findViewById(R.id.save_ok_button)).setOnClickListener(new ReviewLaterClickListener(this));
			
			break;
		case 7:	/* 편집 취소 메뉴 선택한 경우 확인 다이얼로그 표시용*/
			dialog = new Dialog(this, R.style.my_dialog);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(R.layout.backhome_confirm_dialog);
			dialog.setTitle(R.string.menu_home);
			lp = dialog.getWindow().getAttributes();
			lp.width = (int)(screenWidth* 0.8);
			dialog.getWindow().setAttributes(lp);
			
			((Button)dialog.findViewById(R.id.backhome_button_ok)).setOnClickListener(new ExitDialogClickListener(this));
			
			((Button)dialog.findViewById(R.id.backhome_button_cansel)).setOnClickListener(new CancelExitDialogListener(this));
			
			break;
		case 8:	/* 저장시 저장 파일 이름 지정용 */
			dialog = new Dialog(this, R.style.my_dialog);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(R.layout.save_setting_dialog);
			dialog.setTitle(R.string.save_dialog_title);
			lp = dialog.getWindow().getAttributes();
			lp.width = (int)(screenWidth* 0.8);
			dialog.getWindow().setAttributes(lp);
			dialog.show();
			
			// Default name is the save prefix followed by a yyyyMMdd_HHmmss timestamp, so names
			// from saves in different seconds differ.
			Date nowDate = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
			String nowTime = dateFormat.format(nowDate);
			String defaultName = getResources().getString(R.string.file_name_save)+nowTime;
			saveNameEdit = (EditText)dialog.findViewById(R.id.save_setting_filename_edit);
			saveNameEdit.setFilters(nameFilters);
			saveNameEdit.setText(defaultName);
			saveName = defaultName;
			formatMessageView = (TextView)dialog.findViewById(R.id.setting_format_message_text);
			
			qualityValueView = (TextView)dialog.findViewById(R.id.saveSettingQuarityValue);
			
			jpgQualityLayout = (LinearLayout)dialog.findViewById(R.id.save_setting_jpg_quality);
			
			qualitySeekBar = (SeekBar)dialog.findViewById(R.id.saveSettingQuorityBar);
			// The seek bar and the suffix reflect the editor's current quality and format.
			qualitySeekBar.setProgress(imageEditor.getQuality());
			qualitySeekBar.setOnSeekBarChangeListener(new QualitySeekBarListener(this));
			
			formatSettingLayout = (LinearLayout)dialog.findViewById(R.id.save_format_setting_layout);
			formatSettingLayout.setOnClickListener(new SaveQualityClickListener(this));
			
			suffixView = (TextView)dialog.findViewById(R.id.save_setting_suffix);
			if(imageEditor.isJpeg()){
				suffixView.setText(".jpg");
			}else{
				suffixView.setText(".png");
			}
			
			((Button)dialog.findViewById(R.id.save_confirm_button_ok)).setOnClickListener(new CustomSizeSaveListener(this));
			
			((Button)dialog.findViewById(R.id.save_confirm_button_cansel)).setOnClickListener(new CancelCustomSizeListener(this));
			
			break;
		case 9:	/* 형식 선택 처리를 실행하기 위한 dialog */
			dialog = new Dialog(this, R.style.my_dialog);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(R.layout.setting_dialog_format);
			dialog.setTitle(R.string.save_setting_format_header);
			lp = dialog.getWindow().getAttributes();
			lp.width = (int)(screenWidth* 0.8);
			dialog.getWindow().setAttributes(lp);
			
			formatRadioGroup = (DeepRadioGroup)dialog.findViewById(R.id.setting_format_radiogroup);
			
			// The current format is checked before the change listener is attached, so this
			// initial check does not reach FormatSelectListener.
			if(imageEditor.isJpeg()){
				formatRadioGroup.check(R.id.setting_format_radio_jpg);
			}else{
				formatRadioGroup.check(R.id.setting_format_radio_png);
			}
			formatRadioGroup.setOnCheckedChangeListener(new FormatSelectListener(this));
			
			((FrameLayout)dialog.findViewById(R.id.setting_format_jpg_frame)).setOnClickListener(new JpgFormatClickListener(this));
			((FrameLayout)dialog.findViewById(R.id.setting_format_png_frame)).setOnClickListener(new PngFormatClickListener(this));
			((Button)dialog.findViewById(R.id.setting_dialog_format_close_button)).setOnClickListener(new CloseDialogClickListener(this));
			
			break;
		case 10:	/* 처리중 표시 프로그레스 다이얼로그 */
			// Kept in progressDialog so other code can dismiss it; it cannot be cancelled with
			// back and has no title bar.
			progressDialog = new Dialog(this);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setCancelable(false);
			progressDialog.setContentView(R.layout.progress_layout);
			dialog = progressDialog;
			break;
		}
		return dialog;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 undo, 2 home and 3 settings are the ids matched in onOptionsItemSelected and
		// onPrepareOptionsMenu.
		menu.add(0, 1, 0, R.string.menu_undo).setIcon(R.raw.ic_return);
		menu.add(0, 2, 0, R.string.menu_home).setIcon(R.raw.ic_home);
		menu.add(0, 3, 0, R.string.setting_title).setIcon(R.raw.ic_setting);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the bitmaps and empties the temp folder before the flag below is stored.
		imageEditor.recycle();
		clearTempFiles();
		// The first-edit flag is stored only once; later destroys skip the preference write.
		if (firstEdit) {
			firstEdit = false;
			prefsEditor = preferences.edit();
			prefsEditor.putBoolean("first_edit_flg", firstEdit);
			prefsEditor.commit();
		}
		AdstirTerminate.init(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back never leaves directly; leaving goes through the confirmation dialog.
			showDialog(7);	// 뒤로 키는 편집 취소 확인 다이얼로그로 처리
			consumed = true;
		}else{
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = true;
		switch(item.getItemId()){
		case 1:
			/*
			 * 이전의 작업으로 돌아가는 처리 실행
			 */
			ResizeTask resizeTask = new ResizeTask(this);
			// Undo runs on a background task, which receives the value 1.
			resizeTask.execute(Integer.valueOf(1));
			break;
		case 2:
			/*
			 * 처음 화면으로 돌아가는 처리 실행
			 */
			if(returnToTop){
				Intent returnIntent = new Intent(getApplicationContext(), TopActivity.class);
				returnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(returnIntent);
			}else{
				finish();
			}
			break;
		case 3:
			Intent intent = new Intent(this, SettingPreference.class);
			// Started with request code 2, which onActivityResult ignores; onResume reads the
			// changed preferences when this screen returns.
			startActivityForResult(intent, 2);
			break;
		default:
			consumed = super.onOptionsItemSelected(item);
		}
		return consumed;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the auto-hide callback and frees the bitmaps; onResume replays the history to
		// rebuild them.
		handler.removeCallbacks(hideMenuRunnable);
		imageEditor.recycle();
	}

	
	@Deprecated
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Runs before every display of a managed dialog, unlike onCreateDialog.
		switch(id){
		case 4:	/* 다이얼로그 표시 직전에 목록을 다시 만든다 */
			/* 리스트 초기화 */
			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.list_item);
			arrayAdapter.add(getResources().getString(R.string.resize_menue_free));
			if(imageEditor.isLargerThan(ScreenSize.QVGA.width, ScreenSize.QVGA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_qvga));
			}
			
			if(imageEditor.isTallerThan(ScreenSize.QVGA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_qvga2));
			}
			
			if(imageEditor.isLargerThan(ScreenSize.HVGA.width, ScreenSize.HVGA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_hvga));
			}
			
			if(imageEditor.isTallerThan(ScreenSize.HVGA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_hvga2));
			}
			
			if(imageEditor.isLargerThan(ScreenSize.VGA.width, ScreenSize.VGA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_vga));
			}
			
			if(imageEditor.isTallerThan(ScreenSize.VGA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_vga2));
			}
			
			if(imageEditor.isLargerThan(ScreenSize.WVGA.width, ScreenSize.WVGA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_wvga));
			}
			
			if(imageEditor.isTallerThan(ScreenSize.WVGA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_wvga2));
			}
			
			if(imageEditor.isLargerThan(ScreenSize.FWVGA.width, ScreenSize.FWVGA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_fwvga));
			}
			
			if(imageEditor.isTallerThan(ScreenSize.FWVGA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_fwvga2));
			}
			
			if(imageEditor.isLargerThan(ScreenSize.FWVGAPURAPURA.width, ScreenSize.FWVGAPURAPURA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_fwvgapurapura));
			}
			
			if(imageEditor.isTallerThan(ScreenSize.FWVGAPURAPURA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_fwvgapurapura2));
			}
			
			if(imageEditor.isLargerThan(ScreenSize.SVGA.width, ScreenSize.SVGA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_svga));
			}
			
			if(imageEditor.isLargerThan(ScreenSize.QHD.width, ScreenSize.QHD.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_qhd));
			}
			
			if(imageEditor.isLargerThan(ScreenSize.DOUBLEVGA.width, ScreenSize.DOUBLEVGA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_doublevga));
			}
			
			if(imageEditor.isLargerThan(ScreenSize.XGA.width, ScreenSize.XGA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_xga));
			}
			
			if(imageEditor.isTallerThan(ScreenSize.XGA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_xga2));
			}
			
			if(imageEditor.isLargerThan(ScreenSize.FWXGA.width, ScreenSize.FWXGA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_fwxga));
			}
			
			if(imageEditor.isTallerThan(ScreenSize.FWXGA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_fwxga2));
			}
			
			if(imageEditor.isLargerThan(ScreenSize.QUADVGA.width, ScreenSize.QUADVGA.height)){
				arrayAdapter.add(getResources().getString(R.string.resize_menue_quadvga));
			}
			
			ListView listView = (ListView)dialog.findViewById(R.id.resize_dialog_list);
			listView.setAdapter(arrayAdapter);
			break;
		case 8:
			// Each display gets a fresh timestamped name and reflects the current format: JPEG
			// opens the quality controls and PNG closes them.
			Date nowDate = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
			String nowTime = dateFormat.format(nowDate);
			String defaultName = getResources().getString(R.string.file_name_save)+nowTime;
			saveNameEdit.setText(defaultName);
			saveName = defaultName;
			
			if(imageEditor.isJpeg()){
				suffixView.setText(".jpg");
				jpgQualityLayout.startAnimation(openAnimation);
				formatMessageView.setText(getResources().getString(R.string.setting_format_message, "jpg"));
			}else{
				suffixView.setText(".png");
				jpgQualityLayout.startAnimation(closeAnimation);
				formatMessageView.setText(getResources().getString(R.string.setting_format_message, "png"));
			}
			
			qualityValueView.setText(String.valueOf(imageEditor.getQuality()));
			break;
		// The free size starts from the current size each time the dialog opens.
		case 5:
			customWidthEdit.setText(String.valueOf(targetWidth));
			customHeightEdit.setText(String.valueOf(targetHeight));
			if(keepRatio){
				// The percent field is refreshed only in ratio mode; in free mode it keeps its
				// previous text.
				customPercentEdit.setText(String.valueOf(percent));
			}
			break;
		// The saved file's name changes with every save.
		case 6:
			((TextView)dialog.findViewById(R.id.save_message_view)).setText(String.format(getResources().getString(R.string.save_dialog_message), saveDir+"/", saveFileName));
			break;
		}
		super.onPrepareDialog(id, dialog);
	}
	
	/**
	 * 작업 이력이 원본 이미지뿐이면 undo 비활성화
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// A count of 0 matches neither branch, so the item keeps its previous state.
		if(imageEditor.getOperationCount() == 1){	// 작업 리스트에 원본 이미지 뿐일 때 undo 비활성화로한다.
			menu.findItem(1).setEnabled(false);
		}
		else if(imageEditor.getOperationCount() > 1){	// 작업이 1개를 넘는 시점에 undo 활성화
			if(!menu.findItem(1).isEnabled()){
				menu.findItem(1).setEnabled(true);
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Stored format 0 selects JPEG and 1 PNG; any other value leaves the editor's format
		// unchanged.
		if(preferences.getInt("save_image_format_key", 0)==0){	// default jpg(0)
			imageEditor.useJpeg();
			savedFormat = 0;
		}else if(preferences.getInt("save_image_format_key", 0) == 1){	// png(1)
			imageEditor.usePng();
			savedFormat = 1;
		}
		
		// Reads 70 when the key is absent, and onCreate has already written 70.
		imageEditor.setQuality(preferences.getInt("save_image_quality_key", 70));
		savedQuality = imageEditor.getQuality();
    	// The replay and the info update run under renderLock so touch handling never sees a
    	// half-built bitmap.
    	synchronized (renderLock) {
		try {
			try{
				// formatPending is true only on the first resume, and the format is then written
				// back to preferences once.
				imageEditor.applyOperations(formatPending);
			}catch(NullPointerException npe){
				// A NullPointerException from the replay is reported as low memory; return ends
				// onResume early, skipping the menu and the auto-hide post.
				Toast.makeText(this, "memory is low", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			if (formatPending) {
				if (imageEditor.isJpeg()) {
					prefsEditor = preferences.edit();
					prefsEditor.putInt("save_image_format_key", 0);
					
				}
				else{	/* png(1) */
					prefsEditor = preferences.edit();
					prefsEditor.putInt("save_image_format_key", 1);
				}
				prefsEditor.commit();
				formatPending = false;
			}

		} catch (FileNotFoundException e) {
			// Unlike the NullPointerException case, these failures still fall through to the info
			// update and showMenu below.
			Toast.makeText(this, 
					getResources().getString(R.string.not_open_image), 
					Toast.LENGTH_SHORT).show();
			finish();
		}catch(OutOfMemoryError e){
			Toast.makeText(this, 
					getResources().getString(R.string.not_open_image), 
					Toast.LENGTH_SHORT).show();
			finish();
		}
		

		infoView.setText(
				String.format(getResources().getString(R.string.image_info),
						imageEditor.getOriginalWidth(),
						imageEditor.getOriginalHeight(),
						imageEditor.getFileSizeKb()));
		}
		// Covers a launch that added no history entry, such as an unsupported URI scheme.
		if(imageEditor.isEmpty()){
			Toast.makeText(this, getResources().getString(R.string.not_open_image), Toast.LENGTH_SHORT).show();
			finish();
		}
		// Shows the menu and starts the auto-hide cycle with an immediate post of
		// hideMenuRunnable.
		showMenu();
		handler.post(hideMenuRunnable);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Same cleanup as onPause; both stop the callback and recycle the bitmaps.
		handler.removeCallbacks(hideMenuRunnable);
		imageEditor.recycle();
	}
	
	public void onTouchCrop(View v){
		// Acts only when the menu is visible and menuShown is false, so taps are ignored while
		// menuShown is set.
		if(menuLayout.getVisibility() != View.GONE && !menuShown){	// 메뉴 비 표시시를 방지한다.
			showDialog(3);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch on the activity brings the menu back and counts as fresh activity.
		showMenu();
		synchronized(renderLock){
			// The pinch detector sees every event first; the action checks below then handle
			// single-finger drags.
			scaleDetector.onTouchEvent(event);
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				touchX = event.getX();
				touchY = event.getY();
			}
			else if(event.getAction() == MotionEvent.ACTION_MOVE){
				// Pans by the finger's movement since the last event, e.g. x from 100 to 130 pans
				// by +30, then clampPosition is applied before the new point is stored.
				imageEditor.pan(-(int)(touchX - event.getX()), -(int)(touchY - event.getY()));
				imageEditor.clampPosition();
				touchX = event.getX();
				touchY = event.getY();
			}
			else if(event.getAction() == MotionEvent.ACTION_UP){
				// Multi-pointer actions carry pointer-index bits in getAction(), so they match
				// none of these three constants.
				touchX = 0;
				touchY = 0;
			}
		}
		return super.onTouchEvent(event);
	}
	
	public void onTouchLotate(View v){
		if(menuLayout.getVisibility() != View.GONE && !menuShown){	// 메뉴 비 표시시를 방지한다.
			showDialog(2);
		}
	}
	
	public void onTouchResize(View v){
		if(menuLayout.getVisibility() != View.GONE && !menuShown){	// 메뉴 비 표시시를 방지한다.
			showDialog(4);
		}
	}
	
	public void onTouchSave(View v){
		if(menuLayout.getVisibility() != View.GONE && !menuShown){	// 메뉴 비 표시시를 방지한다.
			showDialog(8);
		}
	}
	
	public void onTouchShare(View v){
		if(menuLayout.getVisibility() != View.GONE && !menuShown){	// 메뉴 비 표시시를 방지한다.
			// 변경한 이미지를 SD카드내 임시 파일로서 보존한다.
			Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse("twitter://"));
			// With no edits the original sourceUri is shared; with no history entries no stream is
			// attached.
			if(imageEditor.getOperationCount() == 1){
				intent.putExtra(Intent.EXTRA_STREAM, sourceUri);
			}else if(imageEditor.getOperationCount() > 1){
				// 재공유하거나 아무 이미지도 변경하지 않고 공유한 경우는 생성 처리로 넘어가지 않는다.
				if(!shareReady || !fileHelper.fileExists(sharedPath)){
					shareReady = true;
					// 파일 이름 설정하고 저장한다.
					Date nowDate = new Date();
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
					String nowTime = dateFormat.format(nowDate);
					String fileName = getResources().getString(R.string.file_name_tmp_share)+nowTime+(imageEditor.isJpeg() ? ".jpg" : ".png");
					// The share copy is written to the save folder, not the temp folder, so
					// clearTempFiles does not remove it.
					String path = saveDir+"/"+fileName;
					saveImage(path);
					sharedPath = path;
					// 미디어 저장소에 등록 처리를 실행한다.
					ContentValues values = new ContentValues(6);
					values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
					values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
					values.put(MediaStore.Images.Media.MIME_TYPE, imageEditor.isJpeg() ? "image/jpeg" : "image/png");
					values.put(MediaStore.MediaColumns.DATA, saveDir + "/" + fileName);
					sharedUri = getContentResolver().insert(externalImageUri, values);
				}
				intent.putExtra(Intent.EXTRA_STREAM, sharedUri);
			}
			intent.setType("image/*");
			startActivity(intent);
		}
	}

}
