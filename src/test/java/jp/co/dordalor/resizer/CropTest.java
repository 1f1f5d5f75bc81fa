/*
 * Robolectric tests for the editor's crop menu. startCrop clicks the crop entry, checks the
 * request sent for a result and stores its intent in sentToCrop, then stops the editor and builds
 * CropImage from that intent. Each test then drives CropImage by pressing save or cancel, or by
 * dragging. finishCrop hands the crop screen's result code and intent back to the editor against
 * the stored request and restarts the editor. startCrop must therefore run before finishCrop, and
 * the tests check bitmap size, history count and red pixels afterwards.
 */
package jp.co.dordalor.resizer;

import static jp.co.dordalor.resizer.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.io.File;

import jp.co.dordalor.resizer.camera.CropImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

/** The crop menu: the editor starts CropImage and takes its result into the history. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {
    /**
     * The request the editor last sent to CropImage, kept so that finishCrop can answer that same
     * intent through receiveResult.
     */
    private Intent sentToCrop;

    /** Picks a crop entry, runs CropImage with what the editor sent, and hands its result back. */
    private CropImage startCrop(ActivityController<Edit> editor, int entry) {
        Edit edit = editor.get();
        edit.findViewById(R.id.menu_crop_layout).performClick();
        ListView list = latestDialog().findViewById(R.id.crop_dialog_list);
        // The tests pass 0 for the free crop and 1 for the square crop.
        list.performItemClick(null, entry, entry);
        ShadowActivity.IntentForResult sent = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(1, sent.requestCode);
        assertEquals(CropImage.class.getName(), sent.intent.getComponent().getClassName());
        sentToCrop = sent.intent;
        // The editor is paused and stopped as if the crop screen covered it; finishCrop's
        // restart().resume() brings it back.
        editor.pause().stop();
        CropImage crop = Robolectric.buildActivity(CropImage.class, sent.intent).setup().get();
        // The free-crop test reads the crop view's width and height straight after this returns,
        // so the idle comes first.
        idle(100);
        return crop;
    }

    private void finishCrop(ActivityController<Edit> editor, CropImage crop) {
        ShadowActivity result = shadowOf(crop);
        // Only a finished crop screen has a final result, so the code and intent read from its
        // shadow are what the editor receives.
        assertTrue(crop.isFinishing());
        shadowOf(editor.get()).receiveResult(sentToCrop, result.getResultCode(), result.getResultIntent());
        editor.restart().resume();
        // Lets the editor take in the result before the callers assert on its bitmap.
        idle(100);
    }

    /**
     * One gesture: down, a single move and an up sharing one downTime and 10 ms apart, so the view
     * sees the whole displacement in one move event.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void squareCropComesBackAndUndoes() throws Exception {
        ActivityController<Edit> editor = startEdit(writeImage("square.jpg", 400, 300));
        CropImage crop = startCrop(editor, 1);
        crop.findViewById(R.id.crop_save_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        finishCrop(editor, crop);

        Edit edit = editor.get();
        assertEquals(300, edit.imageEditor.getBitmapWidth());
        assertEquals(300, edit.imageEditor.getBitmapHeight());
        // Two entries: the source plus the crop. With the source alone the count is 1, as in the
        // cancel test.
        assertEquals(2, edit.imageEditor.getOperationCount());
        // Centred: the red/blue edge of the source stays in the middle.
        assertTrue(isRed(edit.imageEditor.getBitmap(), 140, 150));
        assertFalse(isRed(edit.imageEditor.getBitmap(), 160, 150));

        // Item id 1 is undo. The sizes are read only once the progress dialog has closed.
        edit.onOptionsItemSelected(new RoboMenu(edit).add(0, 1, 0, "undo"));
        waitFor(() -> !edit.progressDialog.isShowing());
        assertEquals(400, edit.imageEditor.getBitmapWidth());
        assertEquals(300, edit.imageEditor.getBitmapHeight());
    }

    @Test
    public void freeCropTakesTheMovedAndResizedRectangle() throws Exception {
        ActivityController<Edit> editor = startEdit(writeImage("free.jpg", 400, 300));
        CropImage crop = startCrop(editor, 0);
        View view = crop.findViewById(R.id.crop_view);
        // The image is fitted into the view with its aspect kept and then centred, so image pixel
        // (x, y) sits at (left + x * scale, top + y * scale). For a 480 x 800 view: scale =
        // min(1.2, 2.67) = 1.2, left = 0, top = (800 - 360) / 2 = 220.
        float scale = Math.min(view.getWidth() / 400f, view.getHeight() / 300f);
        float left = (view.getWidth() - 400 * scale) / 2;
        float top = (view.getHeight() - 300 * scale) / 2;
        // The bottom-right corner in by 100 x 50 image pixels, then the rectangle right by 60.
        drag(view, left + 400 * scale, top + 300 * scale, left + 300 * scale, top + 250 * scale);
        // After the first drag the rectangle spans 0 to 300 across, and this drag shifts it to 60
        // to 360 while it stays 300 wide.
        drag(view, left + 100 * scale, top + 100 * scale, left + 160 * scale, top + 100 * scale);
        crop.findViewById(R.id.crop_save_button).performClick();
        finishCrop(editor, crop);

        Edit edit = editor.get();
        // The delta of 2 absorbs rounding when view coordinates are scaled back to image pixels.
        assertEquals(300, edit.imageEditor.getBitmapWidth(), 2);
        assertEquals(250, edit.imageEditor.getBitmapHeight(), 2);
        // Moved right by 60: the source's red/blue edge at 200 is now at 140.
        assertTrue(isRed(edit.imageEditor.getBitmap(), 130, 100));
        assertFalse(isRed(edit.imageEditor.getBitmap(), 150, 100));
    }

    @Test
    public void cancelLeavesImageAndHistory() throws Exception {
        ActivityController<Edit> editor = startEdit(writeImage("cancel.jpg", 400, 300));
        CropImage crop = startCrop(editor, 1);
        // Cancel still goes through finishCrop, so the editor receives RESULT_CANCELED and must
        // leave the 400-wide image and its single history entry untouched.
        crop.findViewById(R.id.crop_cancel_button).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        finishCrop(editor, crop);
        assertEquals(400, editor.get().imageEditor.getBitmapWidth());
        assertEquals(1, editor.get().imageEditor.getOperationCount());
    }

    @Test
    public void sourceGoneAfterATurnClosesCropAndEditorKeepingHistory() throws Exception {
        File image = writeImage("gone.jpg", 400, 300);
        ActivityController<Edit> editor = startEdit(image);
        Edit edit = editor.get();
        // A left turn first, so the history holds an entry to be replayed later.
        edit.findViewById(R.id.menu_lotate_layout).performClick();
        latestDialog().findViewById(R.id.lotate_left_layout).performClick();
        waitFor(() -> !edit.progressDialog.isShowing());
        File away = new File(image.getPath() + ".away");
        // The rename must succeed, or the crop screen would still find the source and the test
        // would prove nothing.
        assertTrue(image.renameTo(away));
        // Nothing to render: the crop screen gets an empty file and closes, then the editor does.
        finishCrop(editor, startCrop(editor, 0));
        assertTrue(edit.isFinishing());
        // The history keeps its order: with the source back, the turn is replayed.
        assertTrue(away.renameTo(image));
        edit.imageEditor.applyOperations(false);
        // The 400 x 300 source turned a quarter is 300 wide, which shows the turn was replayed
        // from the restored file.
        assertEquals(300, edit.imageEditor.getBitmapWidth());
    }
}
