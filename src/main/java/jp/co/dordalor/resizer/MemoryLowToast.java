/*
 * Runnable that ResizeTask posts to show a short "memory is low" toast after an edit throws
 * NullPointerException.
 */
package jp.co.dordalor.resizer;

import android.widget.Toast;

class MemoryLowToast implements Runnable {
    final ResizeTask task;

    MemoryLowToast(ResizeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.edit, "memory is low", Toast.LENGTH_SHORT).show();
    }
}
