/*
 * Shows a grid of the images in the folder named by the "folder" extra, newest first, and keeps
 * the chosen media ids in selectedIds, which getSelectedIds exposes. The OK button forwards those
 * ids as the "folderids" string list to SizeSelect. The lifecycle matches the folder list:
 * onResume queries the MediaStore and builds a new adapter, and onStop clears the adapter, the
 * thumbnail queue and the pending refresh post. selectedIds is not cleared in onStop, so choices
 * survive a stop/resume cycle.
 */
package jp.co.dordalor.resizer.bulkresize;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

import jp.co.dordalor.resizer.R;

public class ImageSelect extends Activity implements ThumbnailCallback {

    /**
     * Compared with the segment just before the file name in each image path, so it must be
     * exactly that directory name.
     */
    private String folderName = "";
    private GridView imageGrid;

    private ImageGridAdapter imageAdapter;

    private Runnable refreshTask;
    Handler handler = new Handler();

    /**
     * Holds ids as strings, because putStringArrayListExtra carries a list of strings.
     */
    ArrayList selectedIds = new ArrayList();

    ThumbnailLoader imageLoader = new ThumbnailLoader();

    /**
     * cancelボタンのクリックリスナー
     */
    public void OnClickCansel(View view) {
        finish();

        return;
    }

    /**
     * OKボタンのクリックリスナー
     */
    public void OnClickOK(View view) {
        // An empty selection does nothing. Otherwise SizeSelect is started on top, and this screen
        // stays open beneath it.
        if (selectedIds.size() > 0) {
            Intent intent = new Intent(getApplicationContext(), SizeSelect.class);

            intent.putStringArrayListExtra("folderids", selectedIds);

            startActivity(intent);
        }

        return;
    }

    public ArrayList getSelectedIds() {
        return selectedIds;
    }

    public void loadImage(String path, ImageView thumbNail) {
        imageLoader.enqueue(path, thumbNail);
    }

    @Override
    public void onThumbnailLoaded(ThumbnailLoadTask task) {
        imageLoader.onTaskFinished(task);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 選択したフォルダを取得
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, and the check below handles
            // that case.
            folderName = intent.getStringExtra("folder");

            if (folderName == null || folderName.equals("")) {
                finish();
            }
        } else {
            finish();
        }

        // レイアウトの読み込み
        setContentView(R.layout.image_select_view);

        // グリッドビューの初期化
        imageGrid = (GridView) findViewById(R.id.imageSelectGrid);
        imageGrid.setOnItemClickListener(new ImageItemClickListener(this));

        refreshTask = new ImageRefreshRunnable(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Posted before the adapter is built; because the runnable runs on a later looper pass, it
        // finds the new adapter already set.
        handler.post(refreshTask);

        // アダプターの作成と割り当て
        imageAdapter = new ImageGridAdapter(this, R.layout.image_grid_item);

        String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };

        // 画像を取得
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");

        cursor.moveToFirst();

        // フォルダ内の画像を列挙
        for (int i = 0; i < cursor.getCount(); i++) {
            // For "/sdcard/Pictures/Trip/b.jpg", the second-to-last segment "Trip" must equal
            // folderName for the image to be added.
            String[] path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)).split("/");

            if (path.length == 1 && folderName.equals(path[0])) {
                // アイテムの追加
                imageAdapter.addItem(new MediaEntry(
                        "",
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)),
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))));

            } else if (path.length > 1 && folderName.equals(path[path.length - 2])) {
                // アイテムの追加
                imageAdapter.addItem(new MediaEntry(
                        "",
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)),
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))));
            }

            cursor.moveToNext();
        }
        cursor.close();

        // グリッドビューにアダブタを設定
        imageGrid.setAdapter(imageAdapter);

        return;
    }

    @Override
    public void onStop() {
        super.onStop();

        if (imageAdapter != null) {
            // Both the items and the adapter contents are dropped, and onResume builds a fresh
            // adapter anyway.
            imageAdapter.clearItems();
            imageAdapter.clear();
        }

        imageGrid.setAdapter(null);

        imageLoader.clear();
        handler.removeCallbacks(refreshTask);

        return;
    }
}
