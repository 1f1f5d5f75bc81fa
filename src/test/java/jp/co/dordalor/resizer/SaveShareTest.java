/*
 * Drives the editor through saving, the review prompt and sharing, and drives the settings screen,
 * under Robolectric with native graphics so bitmaps are really encoded and decoded. Each editor
 * test starts Edit on an image written by TestSupport and clicks views found by id. It then reads
 * the results back from the files in the editor's save folder, the rows held by the
 * LegacyMediaProvider installed before each test, the app's shared preferences and the intents the
 * activity started. Dialogs are reached through latestDialog, so each step reads the newest dialog
 * before the next click shows another.
 */
package jp.co.dordalor.resizer;

import static jp.co.dordalor.resizer.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Save, review prompt and share from the editor, and the settings screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareTest {

    /**
     * Resolves a string resource with format arguments, so expected text follows the app's own
     * strings and formatting.
     */
    private static String text(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /**
     * Opens the same named preferences file the app writes, in private mode (0); the tests read
     * the quality, format and review keys from it.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("jp.co.dordalor.resizer_pref_key", 0);
    }

    /**
     * Returns the first four bytes, enough to tell a JPEG (FF D8 FF) from a PNG (89 'P' 'N' 'G');
     * bytes past the end of a shorter file stay zero.
     */
    private static byte[] head(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] b = new byte[4];
            in.read(b);
            return b;
        }
    }

    /**
     * Replaced before every test, so each test starts with an empty images table.
     */
    private LegacyMediaProvider media;

    @Before
    public void installMediaStore() {
        // Registers a fresh provider under the media authority, so the app's inserts land in a
        // table that keeps _data.
        media = LegacyMediaProvider.install();
    }

    /**
     * Re-reads every row ordered by _id on each call, so index 0 is the first insert and a later
     * call sees rows added since.
     */
    private List<ContentValues> inserts(Edit edit) {
        List<ContentValues> rows = new java.util.ArrayList<>();
        for (int i = 0; i < media.count(); i++) {
            rows.add(media.row(i));
        }
        return rows;
    }

    /**
     * Assumes the click shows the save dialog at once, since the newest dialog is read straight
     * after it.
     */
    private static Dialog openSave(Edit edit) {
        edit.findViewById(R.id.menu_save_layout).performClick();
        return latestDialog();
    }

    @Test
    public void saveWritesJpegAtQualityThenPngAndOffersReview() throws Exception {
        // startEdit already runs the main looper for one second, so the 400x300 image is loaded
        // before the save menu is clicked.
        Edit edit = startEdit(writeImage("save.jpg", 400, 300)).get();
        Dialog save = openSave(edit);
        EditText name = save.findViewById(R.id.save_setting_filename_edit);
        // The suggested name is the file_name_save text followed by eight digits, an underscore
        // and six digits.
        assertTrue(name.getText().toString().matches(text(R.string.file_name_save) + "\\d{8}_\\d{6}"));
        assertEquals(".jpg", ((TextView) save.findViewById(R.id.save_setting_suffix)).getText().toString());
        name.setText("my picture!");
        // The field refuses the whole text rather than filtering it: it ends up empty, not as a
        // shortened name.
        assertEquals("", name.getText().toString());
        name.setText("first");
        ((SeekBar) save.findViewById(R.id.saveSettingQuorityBar)).setProgress(30);
        // The file is written before the click returns; the checks below read it without waiting.
        save.findViewById(R.id.save_confirm_button_ok).performClick();

        File jpeg = new File(edit.saveDir, "first.jpg");
        // Only three bytes are compared, since the fourth JPEG byte depends on the marker that
        // follows.
        assertArrayEquals(new byte[] { (byte) 0xff, (byte) 0xd8, (byte) 0xff }, java.util.Arrays.copyOf(head(jpeg), 3));
        // The quality picked in the dialog is stored in preferences as well as used for this file.
        assertEquals(30, prefs().getInt("save_image_quality_key", 0));
        // The save adds one media row whose _data is the written path and whose mime_type is
        // image/jpeg.
        assertEquals(jpeg.getPath(), inserts(edit).get(0).getAsString(MediaStore.Images.ImageColumns.DATA));
        assertEquals("image/jpeg", inserts(edit).get(0).getAsString(MediaStore.Images.ImageColumns.MIME_TYPE));
        // After a save, a further dialog names the folder with a trailing slash and the file name.
        Dialog done = latestDialog();
        assertEquals(text(R.string.save_dialog_message, edit.saveDir + "/", "first.jpg"),
                ((TextView) done.findViewById(R.id.save_message_view)).getText().toString());

        // A lower quality gives a smaller file.
        Dialog again = openSave(edit);
        edit.onPrepareDialog(8, again);
        ((EditText) again.findViewById(R.id.save_setting_filename_edit)).setText("best");
        ((SeekBar) again.findViewById(R.id.saveSettingQuorityBar)).setProgress(100);
        again.findViewById(R.id.save_confirm_button_ok).performClick();
        // Same picture at quality 100 against 30, so best.jpg must be strictly larger than
        // first.jpg.
        assertTrue(new File(edit.saveDir, "best.jpg").length() > jpeg.length());
        edit.onPrepareDialog(6, latestDialog());
        // The message dialog is prepared again by hand before reading it, and must now name
        // best.jpg instead of first.jpg.
        assertEquals(text(R.string.save_dialog_message, edit.saveDir + "/", "best.jpg"),
                ((TextView) latestDialog().findViewById(R.id.save_message_view)).getText().toString());

        // The format row opens the format dialog; PNG closes the quality panel and saves a PNG.
        Dialog third = openSave(edit);
        edit.onPrepareDialog(8, third);
        // The format dialog opens over the save dialog, which stays showing; latestDialog now
        // returns the format dialog.
        third.findViewById(R.id.save_format_setting_layout).performClick();
        Dialog format = latestDialog();
        format.findViewById(R.id.setting_format_png_frame).performClick();
        format.findViewById(R.id.setting_format_radio_png).performClick();
        // Lets the quality panel's hide animation finish before its visibility is checked.
        idle(1000);
        // Both changes land on the save dialog still open underneath the format dialog.
        assertEquals(View.GONE, third.findViewById(R.id.save_setting_jpg_quality).getVisibility());
        assertEquals(".png", ((TextView) third.findViewById(R.id.save_setting_suffix)).getText().toString());
        format.findViewById(R.id.setting_dialog_format_close_button).performClick();
        assertFalse(format.isShowing());
        ((EditText) third.findViewById(R.id.save_setting_filename_edit)).setText("second");
        third.findViewById(R.id.save_confirm_button_ok).performClick();
        // All four PNG signature bytes are checked.
        assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, head(new File(edit.saveDir, "second.png")));

        // Dialog 6's OK closes it and, on a first run, asks for a review.
        Dialog saved = latestDialog();
        saved.findViewById(R.id.save_ok_button).performClick();
        assertFalse(saved.isShowing());
        // The review prompt is recognised by its OK button; Robolectric gives each test fresh
        // preferences, so the review flag has not been cleared yet.
        assertNotNull(latestDialog().findViewById(R.id.review_dialog_button_ok));
    }

    @Test
    public void emptyNameWritesNothingAndCancelCloses() throws Exception {
        Edit edit = startEdit(writeImage("empty.jpg", 400, 300)).get();
        Dialog save = openSave(edit);
        ((EditText) save.findViewById(R.id.save_setting_filename_edit)).setText("");
        save.findViewById(R.id.save_confirm_button_ok).performClick();
        // An empty name shows the invalid-value toast and adds no media row.
        assertEquals(text(R.string.resize_custom_ngvalue), ShadowToast.getTextOfLatestToast());
        assertTrue(inserts(edit).isEmpty());

        Dialog again = openSave(edit);
        // Cancel on a reopened dialog only closes it.
        again.findViewById(R.id.save_confirm_button_cansel).performClick();
        assertFalse(again.isShowing());
    }

    @Test
    public void reviewChoices() throws Exception {
        Edit edit = startEdit(writeImage("review.jpg", 400, 300)).get();
        // Shows the review prompt directly, without saving first.
        edit.showDialog(1);
        latestDialog().findViewById(R.id.review_dialog_button_after).performClick();
        // "After" sets the editor's formatSaved flag, closes the prompt and keeps the review flag
        // true so the prompt can come back.
        assertTrue(edit.formatSaved);
        assertFalse(latestDialog().isShowing());
        assertTrue(prefs().getBoolean("review_dialog_flg_key", true));

        edit.showDialog(1);
        latestDialog().findViewById(R.id.review_dialog_button_notdisplay).performClick();
        // "Don't display" turns the review flag off.
        assertFalse(prefs().getBoolean("review_dialog_flg_key", true));

        // Resets the flag with commit, so the OK case starts from the same state as a first run.
        prefs().edit().putBoolean("review_dialog_flg_key", true).commit();
        edit.showDialog(1);
        latestDialog().findViewById(R.id.review_dialog_button_ok).performClick();
        // OK opens the review_url text, formatted with the package name, by ACTION_VIEW, and
        // clears the flag too.
        Intent view = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(text(R.string.review_url, edit.getPackageName())), view.getData());
        assertFalse(prefs().getBoolean("review_dialog_flg_key", true));
    }

    @Test
    public void shareSendsSourceThenOneEditedCopy() throws Exception {
        // A PNG source, so the edited copy must stay PNG.
        File image = writeImage("share.png", 400, 300);
        Edit edit = startEdit(image).get();
        edit.findViewById(R.id.menu_shara_layout).performClick();
        Intent first = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, first.getAction());
        assertEquals("image/*", first.getType());
        // An unedited image is shared by its own file URI; the single row counted later shows this
        // share added none.
        assertEquals(Uri.fromFile(image), first.getParcelableExtra(Intent.EXTRA_STREAM));

        edit.findViewById(R.id.menu_lotate_layout).performClick();
        Dialog rotate = latestDialog();
        rotate.findViewById(R.id.lotate_left_layout).performClick();
        // The rotation runs in the background behind the progress dialog; waiting until it is
        // dismissed makes the share see the rotated image.
        waitFor(() -> !edit.progressDialog.isShowing());
        edit.findViewById(R.id.menu_shara_layout).performClick();
        Intent second = shadowOf(edit).getNextStartedActivity();
        List<ContentValues> inserted = inserts(edit);
        assertEquals(1, inserted.size());
        String path = inserted.get(0).getAsString(MediaStore.MediaColumns.DATA);
        // The edited copy is written into the save folder under the file_name_tmp_share prefix,
        // with .png suffix and an image/png row.
        assertTrue(path.startsWith(edit.saveDir + "/" + text(R.string.file_name_tmp_share)));
        assertTrue(path.endsWith(".png"));
        assertEquals("image/png", inserted.get(0).getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertTrue(new File(path).length() > 0);
        Uri shared = second.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(shared);

        edit.findViewById(R.id.menu_shara_layout).performClick();
        // Sharing again without a further edit reuses the same URI and adds no row.
        assertEquals(shared, shadowOf(edit).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(1, inserts(edit).size());
    }

    @Test
    public void settingsStoreFormatAndQualityAndTheEditorUsesThem() throws Exception {
        // The editor is started first and kept as a controller, so it can be paused and resumed
        // after the settings change.
        ActivityController<Edit> editor = startEdit(writeImage("settings.jpg", 400, 300));
        SettingPreference settings = Robolectric.buildActivity(SettingPreference.class).setup().get();
        // Before any change the screen shows jpg and quality 70.
        assertEquals(text(R.string.setting_format_message, "jpg"),
                ((TextView) settings.findViewById(R.id.setting_format_message_text)).getText().toString());
        assertEquals(text(R.string.setting_quality_message, 70),
                ((TextView) settings.findViewById(R.id.setting_quality_message_text)).getText().toString());

        settings.onClickFormatSetting(null);
        settings.formatDialog.findViewById(R.id.setting_format_png_frame).performClick();
        // Picking PNG stores 1 under the format key and updates the message at once, while the
        // dialog stays open.
        assertEquals(1, prefs().getInt("save_image_format_key", 0));
        assertEquals(text(R.string.setting_format_message, "png"), settings.formatMessageText.getText().toString());
        settings.formatDialog.findViewById(R.id.setting_dialog_format_close_button).performClick();
        assertFalse(settings.formatDialog.isShowing());

        settings.onClickQualitySetting(null);
        settings.qualitySeekBar.setProgress(0);
        // Progress 0 is stored and shown as 1, so the lowest quality is 1; 55 is stored unchanged.
        assertEquals(1, prefs().getInt("save_image_quality_key", 0));
        assertEquals("1", settings.qualityNowText.getText().toString());
        settings.qualitySeekBar.setProgress(55);
        assertEquals(55, prefs().getInt("save_image_quality_key", 0));
        settings.qualityDialog.findViewById(R.id.setting_dialog_quality_close_button).performClick();
        assertFalse(settings.qualityDialog.isShowing());

        // Pausing and resuming makes the editor reread the stored format and quality, so its image
        // editor is now PNG at 55.
        editor.pause().resume();
        assertFalse(editor.get().imageEditor.isJpeg());
        assertEquals(55, editor.get().imageEditor.getQuality());
    }
}
