/*
 * Lists one row per image folder found in the external MediaStore and hands row clicks to a
 * FolderClickListener built with this activity. onResume rebuilds the adapter from a fresh query
 * every time. onStop undoes that work: it releases and clears the adapter, detaches it, empties
 * the thumbnail queue and drops the pending refresh post, so the two methods must stay paired.
 * Thumbnail requests go through loadImage into the shared ThumbnailLoader, and finished tasks come
 * back to it through onThumbnailLoaded. Both the Back key and the cancel button return to
 * TopActivity instead of only finishing.
 */
package jp.co.dordalor.resizer.bulkresize;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

import jp.co.dordalor.resizer.R;
import jp.co.dordalor.resizer.TopActivity;

public class FolderSelect extends Activity implements ThumbnailCallback {

    private ListView folderList;
    /**
     * Holds the folder names already added during the current onResume pass, so that each folder
     * gets only one row.
     */
    private ArrayList folderNames = new ArrayList();

    private Runnable refreshTask;
    Handler handler = new Handler();

    ThumbnailLoader imageLoader = new ThumbnailLoader();

    FolderListAdapter folderAdapter;

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, an existing TopActivity in the task is brought forward and the
     * activities above it, this one included, are finished, so no second top screen is stacked.
     */
    private void returnToTop() {
        Intent intent = new Intent(getApplicationContext(), TopActivity.class);

        intent.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);

        return;
    }

    /**
     * cancelボタンのクリックリスナー
     */
    public void OnClickCansel(View view) {
        returnToTop();

        return;
    }

    /**
     * Every request goes through the one shared loader, so onStop can drop all pending loads with
     * a single clear call.
     */
    public void loadImage(String path, ImageView thumbNail) {
        imageLoader.enqueue(path, thumbNail);
    }

    @Override
    public void onThumbnailLoaded(ThumbnailLoadTask task) {
        // Returns the finished task to the loader that queued it.
        imageLoader.onTaskFinished(task);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // レイアウトの読み込み
        setContentView(R.layout.folder_select_view);

        // リストビューの初期化
        folderList = (ListView) findViewById(R.id.folderListView);
        folderList.setOnItemClickListener(new FolderClickListener(this));

        refreshTask = new FolderRefreshRunnable(this);

        return;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back Keyが押された場合
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 画面終了
            returnToTop();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();

        // post runs the runnable on a later pass of this thread's looper, so by the time it runs,
        // the adapter created and set below is already in place.
        handler.post(refreshTask);

        // アダプターの作成と割り当て
        folderAdapter = new FolderListAdapter(this, R.layout.folder_list_item);

        String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };

        // フォルダを取得
        Cursor cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED);

        cursor.moveToFirst();

        // フォルダを列挙
        for (int i = 0; i < cursor.getCount(); i++) {
            // The folder is the segment just before the file name: "/sdcard/DCIM/Camera/a.jpg"
            // splits into [..., "DCIM", "Camera", "a.jpg"], which gives "Camera". Only that last
            // directory name is compared, so equally named folders under different parents share
            // one row.
            String[] path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)).split("/");

            // A DATA value without any slash gives a single segment, and that segment itself is
            // used as the folder name.
            if (path.length == 1 && folderNames.indexOf(path[0]) == -1) {
                folderNames.add(path[0]);

                // アイテムの追加
                folderAdapter.addItem(new MediaEntry(
                        path[0],
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)),
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))));
            } else if (path.length > 1 && folderNames.indexOf(path[path.length - 2]) == -1) {
                folderNames.add(path[path.length - 2]);

                // アイテムの追加
                folderAdapter.addItem(new MediaEntry(
                        path[path.length - 2],
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)),
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))));
            }

            cursor.moveToNext();
        }
        cursor.close();

        // Emptied after the pass so that the duplicate check on the next resume starts from
        // nothing.
        folderNames.clear();

        // リストビューにアダブタを設定
        folderList.setAdapter(folderAdapter);

        return;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The adapter is null if onStop runs before the first onResume.
        if (folderAdapter != null) {
            folderAdapter.release();
            folderAdapter.clear();
        }

        folderList.setAdapter(null);
        imageLoader.clear();
        // Removes a refresh post that has not run yet, so it cannot touch the list after it has
        // been detached.
        handler.removeCallbacks(refreshTask);

        return;
    }
}
