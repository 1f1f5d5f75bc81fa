/*
 * Implemented by the Context given to ThumbnailLoadTask, which calls it when a task finishes or is
 * cancelled.
 */
package jp.co.dordalor.resizer.bulkresize;

public interface ThumbnailCallback {
    void onThumbnailLoaded(ThumbnailLoadTask task);
}
