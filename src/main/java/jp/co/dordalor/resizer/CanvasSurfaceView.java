/*
 * Draws the ImageEditor's bitmap over a black background on its own render thread inside a
 * SurfaceView. surfaceCreated builds the thread; surfaceChanged records the surface size, refits
 * the image, sets edit.resizeLocked and starts the thread; surfaceDestroyed clears that flag,
 * waits for the loop to end, then recycles the bitmap. Each frame is drawn inside edit.renderLock,
 * so ResizeTask cannot swap the bitmap in the middle of a draw.
 */
package jp.co.dordalor.resizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class CanvasSurfaceView extends SurfaceView
                                                implements SurfaceHolder.Callback, Runnable {
    final Edit edit;
    private SurfaceHolder holder;
    private Thread renderThread;
    private Canvas canvas;

    public CanvasSurfaceView(Edit edit, Context context) {
        super(context);

        this.edit = edit;
        holder = getHolder();
        holder.addCallback(this);
    }

    private void drawFrame(Canvas canvas) {
        // graphics processing; lockCanvas gives null while the surface is not ready
        if (canvas != null && edit.resizeLocked) {
            canvas.save();
            canvas.drawColor(Color.BLACK);

            if (!edit.imageEditor.isEmpty()) {
                edit.imageEditor.draw(canvas);
            }

            canvas.restore();
        }
    }

    @Override
    public void run() {
        // The loop ends once surfaceDestroyed sets resizeLocked to false; drawFrame checks the
        // same flag again.
        while (edit.resizeLocked) {
            try {
                canvas = holder.lockCanvas();

                synchronized (edit.renderLock) {
                    drawFrame(canvas);
                }
            } finally {
                try {
                    // Only a canvas that was actually locked is posted back, and a failed post is
                    // caught so the loop keeps running.
                    if (canvas != null) {
                        holder.unlockCanvasAndPost(canvas);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format,
                               int width, int height) {
        edit.screenWidth = width;
        edit.screenHeight = height;
        edit.imageEditor.setViewSize(width, height);

        if (!edit.imageEditor.isEmpty()) {
            edit.imageEditor.fitToView();
        }

        // surfaceChanged can arrive several times for one surface; the isAlive check starts the
        // thread only once, and the flag is set before start so the loop does not exit at once.
        if (renderThread != null) {
            if (!renderThread.isAlive()) {
                // start new thread
                edit.resizeLocked = true;
                renderThread.start();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        renderThread = new Thread(this);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        edit.resizeLocked = false;

        // Spins until run returns, so the bitmap is recycled only after the last frame that could
        // draw it.
        while (renderThread.isAlive()) {
        }
        edit.imageEditor.recycle();
    }
}
