/*
 * Schedules thumbnail loads for ImageViews. enqueue records the latest path per view.
 * processPending, called repeatedly from the screens' refresh runnables, serves cache hits at once
 * and starts ThumbnailLoadTasks while fewer than 4 are active. Each started task is linked to its
 * view by an AsyncDrawable, which lets a later request for the same view skip or cancel it.
 * onTaskFinished lowers the active count, and clear drops all pending work.
 */
package jp.co.dordalor.resizer.bulkresize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * サムネイルの読み込み処理を制御するクラス
 *
 */
public class ThumbnailLoader {
    private Object lock = new Object();
    
    private Bitmap loadingPlaceholder = null;
    /**
     * Counts started tasks; it is raised in startLoad, lowered by onTaskFinished and reset by
     * clear.
     */
    private int activeCount = 0;
    /**
     * Insertion-ordered, so processPending serves the oldest request first; each view has at most
     * one pending path.
     */
    private LinkedHashMap<ImageView,String> pending = new LinkedHashMap<ImageView,String>();

    /**
     * Returns null when the view is null, shows no AsyncDrawable, or its task has been collected.
     */
    public static ThumbnailLoadTask getLoadingTask(ImageView imageView) {
        ThumbnailLoadTask task = null;
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                AsyncDrawable asyncDrawable = (AsyncDrawable)drawable;
                task = asyncDrawable.getTask();
            }
        }
        return task;
    }
    
    private void startLoad(Context context, String path, ImageView imageView) {
        if (needsLoad(path, imageView)) {
            ThumbnailLoadTask task = new ThumbnailLoadTask(imageView, context, path);
            // Setting this drawable links the view and the task, which applyBitmap and needsLoad
            // later check through getLoadingTask.
            AsyncDrawable asyncDrawable = new AsyncDrawable(context.getResources(), loadingPlaceholder, task);
            imageView.setImageDrawable(asyncDrawable);
            task.execute(new Void[0]);
            activeCount++;
        }
    }
    
    public void clear() {
    	synchronized (lock) {
	    	this.pending.clear();
	    	if (loadingPlaceholder != null && !loadingPlaceholder.isRecycled()) {
	    		loadingPlaceholder.recycle();
	    		loadingPlaceholder = null;
	    	}
	    	activeCount = 0;
    	}
    }
    
    public void processPending(Context context) {
        Iterator<Map.Entry<ImageView, String>> etr = pending.entrySet().iterator();
        // Example: with activeCount 2 and five uncached entries, this starts two tasks, reaches 4
        // and leaves three queued. Cache hits do not raise the count, so they drain freely.
        while (activeCount < 4 && etr.hasNext()) {
            Map.Entry<ImageView,String> entry = etr.next();
            Bitmap cached = BitmapCache.getInstance().get(entry.getValue());
            if (cached != null) {
                ((ImageView)entry.getKey()).setImageBitmap(cached);
                etr.remove();
            } else {
                startLoad(context, entry.getValue(), entry.getKey());
                // Removed even when needsLoad declined, since a task for that path is already
                // attached to the view.
                etr.remove();
            }
        }
    }
    
    public void enqueue(String path, ImageView imageView) {
        if (this.pending.containsKey(imageView)) {
            // Removing first moves the view to the end of the order, because re-putting an
            // existing key keeps its old position.
            this.pending.remove(imageView);
        }
        this.pending.put(imageView, path);
    }
    
    public void onTaskFinished(ThumbnailLoadTask task) {
        activeCount--;
    }
    
    public boolean hasPending() {
    	return pending.size() > 0;
    }
    
    /**
     * A task attached for this path makes this return false. A task for a different path is
     * cancelled, and the new path is loaded.
     */
    public boolean needsLoad(String path, ImageView imageView) {
        boolean needsLoad = true;
        ThumbnailLoadTask loadingTask = getLoadingTask(imageView);
        if (loadingTask != null) {
            if (!loadingTask.path.equals(path)) {
                // cancel(true) may interrupt the load; the task then reports through onCancelled
                // rather than onPostExecute.
                loadingTask.cancel(true);
            } else {
                needsLoad = false;
            }
        }
        return needsLoad;
    }
}
