/*
 * Loads one micro thumbnail from MediaStore off the UI thread and caches it in BitmapCache under
 * its path. Back on the UI thread, it sets the thumbnail on the target ImageView only if that
 * view's attached task is still for the same path. Whether it completes or is cancelled, the task
 * reports to its context through ThumbnailCallback.
 */
package jp.co.dordalor.resizer.bulkresize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * サムネイルを読み込むためのタスク
 *
 */
public class ThumbnailLoadTask extends AsyncTask {
    /**
     * Weak, so a pending load does not keep a discarded view alive.
     */
    private WeakReference imageRef;
    private Context context;
    String path;
    private BitmapFactory.Options options;
    
    public ThumbnailLoadTask(ImageView imageView, Context context, String path) {
        imageRef = new WeakReference(imageView);
        this.context = context;
        this.path = path;
        this.options = new BitmapFactory.Options();
        this.options.inPurgeable = true; 
        // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888.
        this.options.inPreferredConfig = Bitmap.Config.RGB_565;
    }

    protected Bitmap loadThumbnail(Void... params) {
        Bitmap thumb = null;
        try {
            // path must be a decimal media id, because it is parsed with Long.parseLong; a
            // NumberFormatException is not caught here.
            thumb = MediaStore.Images.Thumbnails.getThumbnail
                    (context.getContentResolver(), Long.parseLong(path),
                    MediaStore.Images.Thumbnails.MICRO_KIND, options);
            BitmapCache.getInstance().put(path, thumb);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return thumb;
    }
    
    /**
     * context must implement ThumbnailCallback; it is notified even when no bitmap was set.
     */
    protected void applyBitmap(Bitmap bitmap) {
        if (isCancelled()) {
            bitmap = null;
        }
        if (imageRef != null && bitmap != null) {
            ImageView imageView = (ImageView)imageRef.get();
            if (imageView != null) {
                ThumbnailLoadTask loadingTask = ThumbnailLoader.getLoadingTask(imageView);
                // Grid cells are reused, so the bitmap is applied only while the view's
                // AsyncDrawable still names this path.
                if (loadingTask != null && path.equals(loadingTask.path)) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
        
        ((ThumbnailCallback)context).onThumbnailLoaded(this);
    }
    
    @Override
    protected Object doInBackground(Object... params) {
        // The cast relies on execute receiving a Void[], as ThumbnailLoader passes.
        return loadThumbnail((Void[])params);
    }
    
    @Override
    protected void onCancelled() {
        super.onCancelled();
        ((ThumbnailCallback)context).onThumbnailLoaded(this);
    }
    
    @Override
    protected void onPostExecute(Object result) {
        applyBitmap((Bitmap)result);
    }
    
}
