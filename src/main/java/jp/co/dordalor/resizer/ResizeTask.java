/*
 * Runs one image edit on a background thread while progress dialog 10 is shown. onPreExecute shows
 * the dialog and clears shareReady; doInBackground performs the edit chosen by params[0] inside
 * edit.renderLock; onPostExecute dismisses the dialog and calls updateInfo. Each failure posts a
 * matching toast through edit.handler and finishes the activity.
 */
package jp.co.dordalor.resizer;

import android.os.AsyncTask;

import java.io.FileNotFoundException;

class ResizeTask extends AsyncTask<Integer, Integer, Integer> {
    final Edit edit;

    public ResizeTask(Edit edit) {
        this.edit = edit;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        edit.showDialog(10);

        edit.shareReady = false;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        // params[0]: 1 = undo, 2 = resize, 3 = rotate / flip
        try {
            // Undo drops the newest history entry, then rebuilds the bitmap by replaying the rest;
            // formatPending decides whether the source file's extension resets the JPEG or PNG
            // choice.
            if (params[0] == 1) {
                edit.imageEditor.undo();

                synchronized (edit.renderLock) {
                    edit.imageEditor.applyOperations(edit.formatPending);
                }
            } else if (params[0] == 2) {
                // Held like undo: the render thread must not draw the bitmap while it is replaced.
                synchronized (edit.renderLock) {
                    // Resize params are [1] target width, [2] target height and [3] mode. Mode 2
                    // scales both axes by height alone, keeping aspect (2000x1000 with height 500
                    // gives 1000x500); any other mode sets width and height independently.
                    if (2 == params[3]) {
                        edit.imageEditor.scaleUniform(params[2]);
                    } else {
                        edit.imageEditor.applyScale(params[1], params[2]);
                    }

                    edit.imageEditor.fitToView();
                }
            } else if (params[0] == 3) {
                synchronized (edit.renderLock) {
                    // Codes 1 to 5 rotate by -90, 90 and 180 degrees, flip vertically and flip
                    // horizontally. Each records its matrix in history before flatten bakes it in,
                    // so undo can replay it; any other code only refits.
                    switch (params[1]) {
                    case 1:
                        edit.imageEditor.getMatrix().setRotate(-90);
                        edit.imageEditor.saveMatrix();
                        edit.imageEditor.flatten();
                        break;

                    case 2:
                        edit.imageEditor.getMatrix().setRotate(90);
                        edit.imageEditor.saveMatrix();
                        edit.imageEditor.flatten();
                        break;

                    case 3:
                        edit.imageEditor.getMatrix().setRotate(180);
                        edit.imageEditor.saveMatrix();
                        edit.imageEditor.flatten();
                        break;

                    case 4:
                        edit.imageEditor.getMatrix().setScale(1.0f, -1.0f);
                        edit.imageEditor.saveMatrix();
                        edit.imageEditor.flatten();
                        break;

                    case 5:
                        edit.imageEditor.getMatrix().setScale(-1.0f, 1.0f);
                        edit.imageEditor.saveMatrix();
                        edit.imageEditor.flatten();
                        break;
                    }

                    edit.imageEditor.fitToView();
                }
            }
        } catch (final NullPointerException ex) {
            edit.handler.post(new MemoryLowToast(this));
            edit.finish();
        } catch (final FileNotFoundException ex) {
            edit.handler.post(new FileNotFoundToast(this));
            edit.finish();
        } catch (final OutOfMemoryError ex) {
            edit.handler.post(new OutOfMemoryOpenToast(this));
            edit.finish();
        }

        // The result is always 1, and onPostExecute does not read it.
        return 1;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        // The dialog is dismissed only while it is showing.
        if (edit.progressDialog != null && edit.progressDialog.isShowing()) {
            edit.dismissDialog(10);
        }

        edit.updateInfo();
    }
}
