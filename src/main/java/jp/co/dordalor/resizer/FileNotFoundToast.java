/*
 * Runnable that ResizeTask posts to the activity handler to show the not_open_image message after
 * a source image fails to load.
 */
package jp.co.dordalor.resizer;

import android.widget.Toast;

class FileNotFoundToast implements Runnable {
    final ResizeTask task;

    FileNotFoundToast(ResizeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.edit,
                task.edit.getResources().getString(R.string.not_open_image),
                Toast.LENGTH_SHORT).show();
    }
}
