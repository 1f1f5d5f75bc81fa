/*
 * Runnable that ResizeTask posts after an OutOfMemoryError; through the activity handler, it shows
 * the same not_open_image message as FileNotFoundToast.
 */
package jp.co.dordalor.resizer;

import android.widget.Toast;

class OutOfMemoryOpenToast implements Runnable {
    final ResizeTask task;

    OutOfMemoryOpenToast(ResizeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.edit,
                task.edit.getResources().getString(R.string.not_open_image),
                Toast.LENGTH_SHORT).show();
    }
}
