/*
 * A placeholder drawable that ties an ImageView to the ThumbnailLoadTask filling it, so
 * ThumbnailLoader.getLoadingTask can find that task from the view and compare or cancel it.
 */
package jp.co.dordalor.resizer.bulkresize;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class AsyncDrawable extends BitmapDrawable {
    /**
     * Weak, so the drawable does not keep a finished task alive; getTask returns null once the
     * task is collected.
     */
    private final WeakReference taskRef;
    
    public AsyncDrawable(Resources res, Bitmap bitmap, ThumbnailLoadTask loadTask) {
        super(bitmap);
        this.taskRef = new WeakReference(loadTask);
    }
    
    public ThumbnailLoadTask getTask() {
        return (ThumbnailLoadTask)this.taskRef.get();
    }
}
