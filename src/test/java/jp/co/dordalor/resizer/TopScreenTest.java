/*
 * Exercises the top activity: the folder it makes and its buttons, picking an image by file or
 * content URI, the camera flow, and Back with its exit dialog. Before each test external storage
 * is marked mounted and a LegacyMediaProvider is installed. start() also runs a StubAdServer and
 * points the ad host system property at it, so the activity's ad fetches go to the stub. After
 * each test the property is cleared and the server closed. Checks go through started intents,
 * toasts, provider rows and the request paths the server records.
 */
package jp.co.dordalor.resizer;

import static jp.co.dordalor.resizer.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import jp.co.dordalor.resizer.bulkresize.FolderSelect;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubAdServer;

/** The top screen: open, shoot, bulk, and Back with the exit dialog of the jp.calronia client. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopScreenTest {
    /**
     * Set by start() or by a test itself; stays null in a test that never starts one, which the
     * cleanup checks for.
     */
    private StubAdServer server;
    private LegacyMediaProvider media;

    @Before
    public void mountStorage() {
        // Set before any activity is built, so the activity sees mounted storage from onCreate on.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        media = LegacyMediaProvider.install();
    }

    @After
    public void stopServer() {
        // Cleared so a later test never reaches a closed server through a leftover host.
        System.clearProperty("calronia.ad.host");
        if (server != null) {
            server.close();
        }
    }

    private ActivityController<TopActivity> start() throws Exception {
        server = new StubAdServer();
        System.setProperty("calronia.ad.host", server.hostPort());
        ActivityController<TopActivity> top = Robolectric.buildActivity(TopActivity.class).setup();
        // Runs the main looper for 100 ms so work posted during startup has run before the test
        // acts.
        idle(100);
        return top;
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Depth-first walk in child order, so buttons are listed in layout order; the index-based
     * checks below rely on that order.
     */
    private static void collect(View view, List<Button> buttons) {
        if (view instanceof Button) {
            buttons.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), buttons);
            }
        }
    }

    /**
     * Takes and consumes the next started intent, then checks it targets Edit with the action
     * string, the expected data and returnTop set.
     */
    private static void assertOpensEdit(Activity top, Uri expected) {
        Intent edit = shadowOf(top).getNextStartedActivity();
        assertEquals(Edit.class.getName(), edit.getComponent().getClassName());
        assertEquals("vc.blitz.reductioner.Edit.action", edit.getAction());
        assertEquals(expected, edit.getData());
        assertTrue(edit.getBooleanExtra("returnTop", false));
    }

    @Test
    public void startMakesFoldersAndShowsThreeButtons() throws Exception {
        TopActivity top = start().get();
        // Starting the activity creates the sddir_tmp folder on external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), text(R.string.sddir_tmp)).isDirectory());
        List<Button> buttons = new ArrayList<>();
        collect(top.findViewById(android.R.id.content), buttons);
        // Exactly three buttons: the first reads top_select_image and the third opens
        // FolderSelect.
        assertEquals(3, buttons.size());
        assertEquals(text(R.string.top_select_image), buttons.get(0).getText().toString());

        buttons.get(2).performClick();
        assertEquals(FolderSelect.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void selectImageOpensEditorOnFileOrContentUri() throws Exception {
        TopActivity top = start().get();
        top.onClickImageSelectButton(null);
        ShadowActivity.IntentForResult pick = shadowOf(top).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        File image = writeImage("picked.jpg", 40, 30);
        // A file URI result opens the editor on that URI unchanged.
        shadowOf(top).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertOpensEdit(top, Uri.fromFile(image));

        long id = media.add(image);
        Uri content = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        shadowOf(top).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(content));
        // A content URI whose row has the file's path in _data is turned back into the file URI.
        assertOpensEdit(top, Uri.fromFile(image));

        // Clears earlier intents so the final null check covers only the failing results below.
        shadowOf(top).clearNextStartedActivities();
        // A URI with no row, or a row without a file path as document providers give, opens nothing.
        Uri noRow = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "999");
        shadowOf(top).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(noRow));
        ContentValues noPath = new ContentValues();
        noPath.put(MediaStore.Images.Media.DISPLAY_NAME, "doc.jpg");
        Uri document = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, noPath);
        shadowOf(top).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(document));
        // A result with no data intent at all.
        shadowOf(top).receiveResult(pick.intent, Activity.RESULT_OK, null);
        assertTrue(ShadowToast.showedToast(text(R.string.not_open_image)));
        // The failing results show the not_open_image toast and none of them starts an activity.
        assertNull(shadowOf(top).getNextStartedActivity());
    }

    @Test
    public void shootAsksTheCameraForTheTempFile() throws Exception {
        TopActivity top = start().get();
        top.onClickShootButton(null);
        // Without the camera feature, shooting shows "Not supported" and starts nothing.
        assertEquals("Not supported", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(top).getNextStartedActivityForResult());

        shadowOf(top.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        top.onClickShootButton(null);
        // Once the feature is set, an ACTION_IMAGE_CAPTURE is started for a result.
        ShadowActivity.IntentForResult shot = shadowOf(top).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // For a target below R the platform hands the camera the file through MediaStore.
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File expected = new File(new File(Environment.getExternalStorageDirectory(), text(R.string.sddir_tmp)),
                text(R.string.file_name_tmp_original));
        assertEquals("content", output.getScheme());
        // The output is a content URI, and the provider's first row holds the path of the temp
        // file under sddir_tmp.
        assertEquals(expected.getPath(), media.row(0).getAsString(MediaStore.Images.Media.DATA));
        shadowOf(top).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // RESULT_OK with no data opens the editor on the temp file's file URI.
        assertOpensEdit(top, Uri.fromFile(expected));

        // A camera that answers with an empty intent has still written the temp file, even when
        // the gallery holds a newer photo.
        ContentValues newer = new ContentValues();
        newer.put(MediaStore.Images.Media.DATA, writeImage("newer.jpg", 40, 30).getPath());
        newer.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, newer);
        shadowOf(top).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
        // The newer row's DATE_TAKEN does not change the choice: the editor still opens the temp
        // file.
        assertOpensEdit(top, Uri.fromFile(expected));
    }

    private static void back(Activity top) {
        // Calls onKeyDown directly with a down event, without dispatching through the window.
        top.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backWithoutAdAsksAndRetries() throws Exception {
        TopActivity top = start().get();
        // The fetch made at startup must reach the server before Back is pressed.
        waitFor(() -> server.requests.size() == 1);
        // Back retries a fetch that has failed, so its result must be in first: the serial
        // executor runs this mark after the fetch.
        CountDownLatch fetched = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown);
        // waitFor runs the main looper while waiting, so results the fetch posted are delivered
        // too.
        waitFor(() -> fetched.getCount() == 0);
        back(top);
        // Back with no ad shown sends a second request to the server.
        waitFor(() -> server.requests.size() == 2);
        Dialog exit = latestDialog();
        assertTrue(exit.isShowing());
        assertNull(exit.findViewById(1));
        exit.findViewById(3).performClick();
        assertFalse(exit.isShowing());
        // With no ad there is no view with id 1; the view with id 3 closes the dialog without
        // finishing the activity.
        assertFalse(top.isFinishing());

        back(top);
        latestDialog().findViewById(2).performClick();
        // The view with id 2 finishes the activity.
        assertTrue(top.isFinishing());
    }

    @Test
    public void backWithAdShowsItAndOpensItsLink() throws Exception {
        // The server is set up here rather than in start(), so its routes exist before the
        // activity's first fetch.
        server = new StubAdServer();
        Bitmap image = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
        // A 60x20 solid image, so its width identifies it in the dialog later.
        image.eraseColor(0xff336699);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.serve("/img.png", 200, "image/png", png.toByteArray(), null);
        // The JSON's imageUrl points back at the stub, so the image is fetched from the same
        // server.
        server.serve("/ad/json/", "application/json", "{\"adId\":7,\"type\":\"APP\",\"link\":\"http://ad.test/app\","
                + "\"imageUrl\":\"http://" + server.hostPort() + "/img.png\"}");
        System.setProperty("calronia.ad.host", server.hostPort());
        ActivityController<TopActivity> controller = Robolectric.buildActivity(TopActivity.class).setup();
        TopActivity top = controller.get();
        File cached = top.getFileStreamPath("__bead_opt_image__" + text(R.string.bead_sid));
        // The image is cached in an app-private file named with a fixed prefix plus bead_sid;
        // waiting for it means the download has finished.
        waitFor(cached::exists);
        // The first request is the JSON one, carrying bead_sid as the sid parameter.
        assertTrue(server.requests.get(0).startsWith("/ad/json/?sid=" + text(R.string.bead_sid)));

        back(top);
        Dialog exit = latestDialog();
        assertTrue(exit.isShowing());
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) ((ImageView) ((ViewGroup) exit.findViewById(1).getParent())
                .getChildAt(0)).getDrawable()).getBitmap();
        // The ad image is the first child of the parent of view 1, and must be the 60-pixel-wide
        // bitmap served.
        assertEquals(60, shown.getWidth());
        exit.findViewById(1).performClick();
        Intent link = shadowOf(top).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // Clicking view 1 opens the ad's link by ACTION_VIEW.
        assertEquals(Uri.parse("http://ad.test/app"), link.getData());

        controller.pause().stop().destroy();
        // Destroying the activity also dismisses its exit dialog.
        assertFalse(exit.isShowing());
    }
}
