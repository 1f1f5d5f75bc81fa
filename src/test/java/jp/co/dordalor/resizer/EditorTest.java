/*
 * Robolectric tests that drive Edit as a user would. They open an image written by TestSupport,
 * click the menu layouts and pick entries from the latest dialog. They then check ImageEditor's
 * bitmap size, pixel colours and history count, the dialog fields, the toasts and the intents
 * started. runResize wraps actions that show a progress dialog and waits for it to close. drawn
 * and drawnRect render or intercept the editor's draw to measure where the image lands on screen,
 * and event builds multi-pointer touches for pinch and pan.
 */
package jp.co.dordalor.resizer;

import static jp.co.dordalor.resizer.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** The editor's jobs: open, rotate and flip, resize, custom size, undo, zoom and pan, back and home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    private static String text(int id, Object... args) {
        // Formats the string resource through the application, so the assertions compare with the
        // exact text the activity shows.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    private static void runResize(Edit edit, Runnable action) {
        action.run();
        // A null progressDialog also ends the wait, for actions that never created the dialog.
        waitFor(() -> edit.progressDialog == null || !edit.progressDialog.isShowing());
    }

    private static Menu optionsMenu(Edit edit) {
        Menu menu = new RoboMenu(edit);
        // Creating and then preparing the menu gives the enabled states that onPrepareOptionsMenu
        // sets; the tests use item 1 as undo, 2 as home and 3 as settings.
        edit.onCreateOptionsMenu(menu);
        edit.onPrepareOptionsMenu(menu);
        return menu;
    }

    @Test
    public void openShowsInfoAndMenuThatHidesWithoutTouch() throws Exception {
        File image = writeImage("open.jpg", 400, 300);
        Edit edit = startEdit(image).get();
        // The info line shows width, height and the file size in whole KiB by integer division;
        // 20480 bytes gives 20.
        assertEquals(text(R.string.image_info, 400, 300, (int) (image.length() / 1024)), edit.infoView.getText().toString());
        assertEquals(View.VISIBLE, edit.menuLayout.getVisibility());

        // Backdating the last touch by 9 s means that after 2 s of idling the menu is treated as
        // untouched and hidden.
        edit.lastTouchTime = System.currentTimeMillis() - 9000;
        idle(2000);
        assertEquals(View.GONE, edit.menuLayout.getVisibility());
    }

    @Test
    public void sendWithoutStreamFinishes() {
        // ACTION_SEND with no EXTRA_STREAM: the editor shows not_open_image and finishes.
        Intent send = new Intent(Intent.ACTION_SEND).setClass(RuntimeEnvironment.getApplication(), Edit.class);
        Edit edit = org.robolectric.Robolectric.buildActivity(Edit.class, send).create().get();
        assertTrue(ShadowToast.showedToast(text(R.string.not_open_image)));
        assertTrue(edit.isFinishing());

        // A shared content URI that the media store has no row for opens nothing either.
        LegacyMediaProvider.install();
        send.putExtra(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "999"));
        assertTrue(org.robolectric.Robolectric.buildActivity(Edit.class, send).create().get().isFinishing());
    }

    @Test
    public void rotateLeftTurnsAndFlipMirrors() throws Exception {
        Edit edit = startEdit(writeImage("turn.png", 400, 300)).get();
        edit.findViewById(R.id.menu_lotate_layout).performClick();
        Dialog rotate = latestDialog();
        runResize(edit, () -> rotate.findViewById(R.id.lotate_left_layout).performClick());
        // Turning the 400 x 300 source left swaps its sides to 300 x 400.
        assertEquals(300, edit.imageEditor.getBitmapWidth());
        assertEquals(400, edit.imageEditor.getBitmapHeight());

        edit.findViewById(R.id.menu_lotate_layout).performClick();
        runResize(edit, () -> latestDialog().findViewById(R.id.lotate_leftright_layout).performClick());
        assertEquals(300, edit.imageEditor.getBitmapWidth());
        Bitmap flipped = edit.imageEditor.getBitmap();
        // After a left turn the red half is at the bottom; a left-right flip keeps it there.
        assertTrue(isRed(flipped, 150, 390));

        edit.findViewById(R.id.menu_lotate_layout).performClick();
        runResize(edit, () -> latestDialog().findViewById(R.id.lotate_updown_layout).performClick());
        assertFalse(isRed(edit.imageEditor.getBitmap(), 150, 390));
        // The up-down flip moves the red half from the bottom to the top, so (150, 10) is red and
        // (150, 390) is not.
        assertTrue(isRed(edit.imageEditor.getBitmap(), 150, 10));
    }

    /** Writes the EXIF orientation into the image file. */
    private static String orient(File image, int orientation) throws Exception {
        // Rewrites the orientation tag in the file in place and returns the path, so loadBitmap
        // can read the updated file on the already open editor.
        ExifInterface exif = new ExifInterface(image.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return image.getPath();
    }

    @Test
    public void exifMirrorsTurnTheRightWay() throws Exception {
        File image = writeImage("mirror.jpg", 400, 300);
        orient(image, 2);
        ImageEditor editor = startEdit(image).get().imageEditor;
        // 2 mirrors left and right, so the red half shows on the right.
        assertFalse(isRed(editor.getBitmap(), 10, 150));
        // 4 turns it upside down, so the red half stays on the left.
        assertTrue(isRed(editor.loadBitmap(orient(image, 4)), 10, 150));
        // 5 flips about the top-left diagonal: the left half goes to the top; 7 sends it down.
        assertTrue(isRed(editor.loadBitmap(orient(image, 5)), 150, 10));
        assertFalse(isRed(editor.loadBitmap(orient(image, 7)), 150, 10));
    }

    @Test
    public void drawingThreadOutlivesASurfaceWithoutCanvas() throws Exception {
        Edit edit = startEdit(writeImage("surface.jpg", 400, 300)).get();
        // Looks through the frame's children for the CanvasSurfaceView; if there were several, the
        // last would be used.
        ViewGroup frame = edit.findViewById(R.id.edit_main_frame);
        CanvasSurfaceView surface = null;
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof CanvasSurfaceView) {
                surface = (CanvasSurfaceView) frame.getChildAt(i);
            }
        }
        // Robolectric's holder never gives a canvas, as a surface being torn down does not.
        SurfaceHolder holder = surface.getHolder();
        // The surface callbacks are called by hand in the platform's order: created, changed, and
        // later destroyed.
        surface.surfaceCreated(holder);
        surface.surfaceChanged(holder, 0, 480, 800);
        // Gives the render thread time to run against the holder that yields no canvas before the
        // second size change arrives.
        Thread.sleep(200);
        // A later size change only refits: starting a render thread that died would throw.
        surface.surfaceChanged(holder, 0, 800, 480);
        // The test passes if none of the callbacks throws.
        surface.surfaceDestroyed(holder);
    }

    @Test
    public void presetsListOnlySmallerSizesAndResize() throws Exception {
        Edit edit = startEdit(writeImage("preset.jpg", 800, 600)).get();
        edit.findViewById(R.id.menu_resize_layout).performClick();
        ListView list = latestDialog().findViewById(R.id.resize_dialog_list);
        // For an 800 x 600 source there are five presets, and the last one is the hvga2 entry.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(text(R.string.resize_menue_hvga2), list.getAdapter().getItem(4));

        runResize(edit, () -> list.performItemClick(null, 1, 1)); // QVGA 240x320
        assertEquals(240, edit.imageEditor.getBitmapWidth());
        // The preset gives exactly 240 x 320 rather than scaling 800 x 600 with its ratio, which
        // would give 240 x 180.
        assertEquals(320, edit.imageEditor.getBitmapHeight());

        edit.findViewById(R.id.menu_resize_layout).performClick();
        // The platform prepares a dialog on every showing; Robolectric only when it creates it.
        edit.onPrepareDialog(4, latestDialog());
        ListView again = latestDialog().findViewById(R.id.resize_dialog_list);
        // Only the free entry remains, because no preset is smaller than the current 240 x 320.
        assertEquals(1, again.getAdapter().getCount());
        again.performItemClick(null, 0, 0); // free
        Dialog custom = latestDialog();
        assertEquals("240", ((EditText) custom.findViewById(R.id.custom_width_text)).getText().toString());
        assertEquals("320", ((EditText) custom.findViewById(R.id.custom_height_text)).getText().toString());
        // The free entry opens the custom dialog filled with the current size at 100 %.
        assertEquals("100", ((EditText) custom.findViewById(R.id.custom_parsent_text)).getText().toString());
    }

    @Test
    public void presetByHeightKeepsRatio() throws Exception {
        Edit edit = startEdit(writeImage("preset2.jpg", 800, 600)).get();
        edit.findViewById(R.id.menu_resize_layout).performClick();
        ListView list = latestDialog().findViewById(R.id.resize_dialog_list);
        runResize(edit, () -> list.performItemClick(null, 2, 2)); // QVGA height 320
        assertEquals(320, edit.imageEditor.getBitmapHeight());
        // Height 320 with the ratio kept: 800 * 320 / 600 = 426.67, shown here as 427.
        assertEquals(427, edit.imageEditor.getBitmapWidth());
    }

    /**
     * Sets the text and sends only an ENTER key-down; the assertions that follow show the field
     * handles that alone.
     */
    private static void enter(EditText field, String value) {
        field.setText(value);
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
        field.dispatchKeyEvent(down);
    }

    @Test
    public void customSizeAppliesLimitsAndResizes() throws Exception {
        Edit edit = startEdit(writeImage("custom.jpg", 400, 300)).get();
        // Sets the size the custom dialog starts from, since showDialog(5) here bypasses the
        // resize list.
        edit.targetWidth = 400;
        edit.targetHeight = 300;
        edit.showDialog(5);
        Dialog custom = latestDialog();
        EditText width = custom.findViewById(R.id.custom_width_text);
        EditText height = custom.findViewById(R.id.custom_height_text);
        EditText percent = custom.findViewById(R.id.custom_parsent_text);

        enter(width, "200");
        // Width 200 of 400 is half: height 300 * 200 / 400 = 150 and 50 %.
        assertEquals("150", height.getText().toString());
        assertEquals("50", percent.getText().toString());

        enter(width, "2500");
        assertEquals(text(R.string.resize_custom_sizeover), ShadowToast.getTextOfLatestToast());
        // The width falls back to 400, the starting width, not to the 200 entered before.
        assertEquals("400", width.getText().toString());

        enter(height, "0");
        assertEquals(text(R.string.resize_custom_ngvalue), ShadowToast.getTextOfLatestToast());
        // Zero is rejected and the height is reset to the starting 300.
        assertEquals("300", height.getText().toString());

        // Set without Enter, so the height field still reads 300, yet OK produces 200 x 150.
        width.setText("200");
        runResize(edit, () -> custom.findViewById(R.id.custom_button_ok).performClick());
        assertFalse(custom.isShowing());
        assertEquals(200, edit.imageEditor.getBitmapWidth());
        assertEquals(150, edit.imageEditor.getBitmapHeight());

        // Free size again starts from the current size at 100 %, and OK keeps the image as it is.
        edit.findViewById(R.id.menu_resize_layout).performClick();
        edit.onPrepareDialog(4, latestDialog());
        ((ListView) latestDialog().findViewById(R.id.resize_dialog_list)).performItemClick(null, 0, 0);
        // The same dialog instance is prepared again and refilled from the current 200 x 150 at
        // 100 %.
        edit.onPrepareDialog(5, custom);
        assertEquals("200", width.getText().toString());
        assertEquals("150", height.getText().toString());
        assertEquals("100", percent.getText().toString());
        runResize(edit, () -> custom.findViewById(R.id.custom_button_ok).performClick());
        assertFalse(custom.isShowing());
        assertEquals(200, edit.imageEditor.getBitmapWidth());
        assertEquals(150, edit.imageEditor.getBitmapHeight());

        edit.showDialog(5);
        // Cancel closes the custom dialog and nothing is resized.
        latestDialog().findViewById(R.id.custom_button_cansel).performClick();
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void undoGoesBackOneEntryAndIsOffForTheSourceOnly() throws Exception {
        Edit edit = startEdit(writeImage("undo.jpg", 400, 300)).get();
        // With only the source in the history, undo is disabled.
        assertFalse(optionsMenu(edit).findItem(1).isEnabled());

        edit.findViewById(R.id.menu_lotate_layout).performClick();
        Dialog rotate = latestDialog();
        runResize(edit, () -> rotate.findViewById(R.id.lotate_right_layout).performClick());
        assertEquals(300, edit.imageEditor.getBitmapWidth());
        Menu menu = optionsMenu(edit);
        assertTrue(menu.findItem(1).isEnabled());

        runResize(edit, () -> edit.onOptionsItemSelected(menu.findItem(1)));
        assertEquals(400, edit.imageEditor.getBitmapWidth());
        // After undo the history is back to the source entry alone, so the count is 1.
        assertEquals(1, edit.imageEditor.getOperationCount());
    }

    /** Where the editor draws its image: top and bottom at the middle column, and the red/blue edge. */
    private static int[] drawn(Edit edit) {
        // Draws the editor onto a screen-sized black bitmap. top and bottom are the first and last
        // non-black rows in the middle column, and edge is the first non-red x on the row midway
        // between them. A pure black image pixel would read as background.
        Bitmap view = Bitmap.createBitmap(edit.screenWidth, edit.screenHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(view);
        canvas.drawColor(Color.BLACK);
        edit.imageEditor.draw(canvas);
        int top = -1, bottom = -1, edge = -1;
        for (int y = 0; y < view.getHeight(); y++) {
            if (view.getPixel(view.getWidth() / 2, y) != Color.BLACK) {
                top = top < 0 ? y : top;
                bottom = y;
            }
        }
        for (int x = 0; x < view.getWidth() && edge < 0; x++) {
            if (!isRed(view, x, (top + bottom) / 2)) {
                edge = x;
            }
        }
        return new int[] { top, bottom, edge };
    }

    /** The rectangle the editor draws its bitmap into. */
    private static Rect drawnRect(Edit edit) {
        Rect rect = new Rect();
        // A Canvas whose drawBitmap with a destination Rect only records that rectangle, so the
        // editor's target area is read without drawing anything.
        edit.imageEditor.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                rect.set(dst);
            }
        });
        return rect;
    }

    /**
     * Builds an event with n finger pointers whose ids are 0 to n - 1, at full pressure and size,
     * stamped now, with the gesture's shared downTime.
     */
    private static MotionEvent event(long down, int action, float[][] points) {
        int n = points.length;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchZoomsAndDragPansClamped() throws Exception {
        Edit edit = startEdit(writeImage("zoom.jpg", 1200, 900)).get();
        int[] before = drawn(edit);
        long down = SystemClock.uptimeMillis();
        edit.onTouchEvent(event(down, MotionEvent.ACTION_DOWN, new float[][] { { 60, 200 } }));
        // The second finger goes down with pointer index 1 shifted into the action.
        edit.onTouchEvent(event(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[][] { { 60, 200 }, { 260, 200 } }));
        // Ten moves of 5 px per finger outward take the fingers from 200 px apart to 300 px apart,
        // with 20 ms idled between moves.
        for (int i = 1; i <= 10; i++) {
            idle(20);
            edit.onTouchEvent(event(down, MotionEvent.ACTION_MOVE, new float[][] { { 60 - 5 * i, 200 }, { 260 + 5 * i, 200 } }));
        }
        edit.onTouchEvent(event(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[][] { { 10, 200 }, { 310, 200 } }));
        edit.onTouchEvent(event(down, MotionEvent.ACTION_UP, new float[][] { { 10, 200 } }));
        int[] zoomed = drawn(edit);
        int height = zoomed[1] - zoomed[0];
        // The pinch must add more than 40 px of drawn height.
        assertTrue(height > before[1] - before[0] + 40);
        Rect rect = drawnRect(edit);
        // Width * 3 / 4 equals the height within 1 px, so the zoomed image keeps the 4:3 ratio of
        // the 1200 x 900 source.
        assertEquals(rect.width() * 3 / 4.0, rect.height(), 1);

        long drag = SystemClock.uptimeMillis();
        edit.onTouchEvent(event(drag, MotionEvent.ACTION_DOWN, new float[][] { { 100, 200 } }));
        edit.onTouchEvent(event(drag, MotionEvent.ACTION_MOVE, new float[][] { { 110, 200 } }));
        // A 10 px drag moves the red/blue edge by exactly 10 px.
        assertEquals(zoomed[2] + 10, drawn(edit)[2]);
        edit.onTouchEvent(event(drag, MotionEvent.ACTION_MOVE, new float[][] { { 1000, 200 } }));
        edit.onTouchEvent(event(drag, MotionEvent.ACTION_UP, new float[][] { { 1000, 200 } }));
        // Dragged far right, the image's left edge stops at the view's left edge: the red/blue edge
        // sits half the image's width from it.
        assertEquals(height * 4 / 3 / 2, drawn(edit)[2], 3);
    }

    @Test
    public void backAsksThenReturnsToTop() throws Exception {
        Edit edit = startEdit(writeImage("back.jpg", 400, 300)).get();
        // Back opens the confirmation dialog instead of leaving.
        edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog confirm = latestDialog();
        confirm.findViewById(R.id.backhome_button_cansel).performClick();
        assertFalse(confirm.isShowing());
        assertFalse(edit.isFinishing());
        // Cancel closes the dialog and neither finishes the editor nor starts another screen.
        assertNull(shadowOf(edit).getNextStartedActivity());

        edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        latestDialog().findViewById(R.id.backhome_button_ok).performClick();
        Intent top = shadowOf(edit).getNextStartedActivity();
        assertEquals(TopActivity.class.getName(), top.getComponent().getClassName());
        // OK starts TopActivity with FLAG_ACTIVITY_CLEAR_TOP set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, top.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void homeAndSettingsItems() throws Exception {
        Edit edit = startEdit(writeImage("home.jpg", 400, 300)).get();
        Menu menu = optionsMenu(edit);
        edit.onOptionsItemSelected(menu.findItem(2));
        assertEquals(TopActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        edit.onOptionsItemSelected(menu.findItem(3));
        assertEquals(SettingPreference.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());

        // With returnTop false the home item finishes the editor instead of starting TopActivity.
        Intent plain = editIntent(writeImage("plain.jpg", 400, 300)).putExtra("returnTop", false);
        Edit other = org.robolectric.Robolectric.buildActivity(Edit.class, plain).setup().get();
        other.onOptionsItemSelected(optionsMenu(other).findItem(2));
        assertTrue(other.isFinishing());
    }
}
