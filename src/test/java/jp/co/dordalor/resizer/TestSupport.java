package jp.co.dordalor.resizer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Images the tests write, the editor started as TopActivity starts it, and waiting helpers. */
public final class TestSupport {
    private TestSupport() {
    }

    /** A w x h image, red on the left half and blue on the right. */
    public static File writeImage(String name, int w, int h) throws IOException {
        return writeImage("test", name, w, h);
    }

    /** The same, in the folder DCIM/folder of external storage. */
    public static File writeImage(String folder, String name, int w, int h) throws IOException {
        // The folder is created on first use. mkdirs does nothing further when it already exists.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + folder);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        // After the clip, the second fill covers only the right half. With w = 400, blue starts at
        // x = 200.
        canvas.clipRect(new Rect(w / 2, 0, w, h));
        canvas.drawColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The format follows the name: .png gives PNG, anything else JPEG at quality 95.
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    public static Intent editIntent(File image) {
        // The same action, data and returnTop extra that TopScreenTest expects TopActivity to
        // send.
        return new Intent(RuntimeEnvironment.getApplication(), Edit.class)
                .setAction("vc.blitz.reductioner.Edit.action")
                .setData(Uri.fromFile(image))
                .putExtra("returnTop", true);
    }

    public static ActivityController<Edit> startEdit(File image) {
        ActivityController<Edit> controller = Robolectric.buildActivity(Edit.class, editIntent(image)).setup();
        // One second of looper time, so opening animations and posted loads finish before the test
        // acts.
        idle(1000);
        return controller;
    }

    /** Lets the main looper run for the given time, so animations finish. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (background tasks post their results). */
    public static void waitFor(BooleanSupplier condition) {
        // Wall-clock time, since the background threads run in real time while the main looper
        // only advances when idled.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Gives background threads time to post their results before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs anything posted together with the result that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The colour at (x, y) is mostly red (true) or mostly blue (false). */
    public static boolean isRed(Bitmap bitmap, int x, int y) {
        int c = bitmap.getPixel(x, y);
        // Only red is compared with blue, so JPEG colour noise near the middle border still gives
        // a clear answer.
        return Color.red(c) > Color.blue(c);
    }
}
