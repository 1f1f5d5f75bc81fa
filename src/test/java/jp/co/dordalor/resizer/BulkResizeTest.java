/*
 * Covers the bulk-resize flow under Robolectric. FolderSelect lists folders of registered images,
 * and ImageSelect picks up to ten image ids. SizeSelect turns a preset, a free size or no change
 * into width and height extras, SaveSetting writes the resized files, and ResizeResult reports the
 * outcome and starts other screens. Each test mounts external storage and installs
 * LegacyMediaProvider, then writes real images and registers them, so the screens query MediaStore
 * as usual. Data passes between screens in the extras folder, folderids, width, height and
 * resultCode, and tests build each next screen from the intent the previous one started.
 */
package jp.co.dordalor.resizer;

import static jp.co.dordalor.resizer.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import jp.co.dordalor.resizer.bulkresize.FolderSelect;
import jp.co.dordalor.resizer.bulkresize.ImageSelect;
import jp.co.dordalor.resizer.bulkresize.ResizeResult;
import jp.co.dordalor.resizer.bulkresize.ResultCode;
import jp.co.dordalor.resizer.bulkresize.SaveSetting;
import jp.co.dordalor.resizer.bulkresize.SizeSelect;
import jp.co.dordalor.resizer.bulkresize.ThumbnailLoadTask;
import jp.co.dordalor.resizer.bulkresize.ThumbnailLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The five bulk-resize screens, on images the tests write and register in MediaStore. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BulkResizeTest {
    /**
     * The provider installed for this test; it counts its rows and the cursors still open.
     */
    private LegacyMediaProvider media;

    @Before
    public void mountStorage() {
        // Storage must report mounted for the screens to read and save images.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        media = LegacyMediaProvider.install();
    }

    private static String text(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /**
     * Writes a w by h image into the folder and registers it. The row id comes back as a String
     * because screens pass ids in string lists.
     */
    private String add(String folder, String name, int w, int h) throws Exception {
        return String.valueOf(media.add(writeImage(folder, name, w, h)));
    }

    /**
     * Builds the row through the adapter and clicks it without layout, so positions past the
     * visible rows still work.
     */
    private static void click(AdapterView<?> list, int position) {
        Adapter adapter = list.getAdapter();
        View row = adapter.getView(position, null, list);
        list.performItemClick(row, position, adapter.getItemId(position));
    }

    private static String saveDir() {
        return new File(Environment.getExternalStorageDirectory(), text(R.string.sddir_save)).getPath();
    }

    /**
     * Consumes the next started activity, so successive calls see successive starts.
     */
    private static String startedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void folderSelectListsFoldersWithThumbnails() throws Exception {
        add("trip", "a.jpg", 400, 300);
        add("trip", "b.jpg", 400, 300);
        add("icons", "c.png", 400, 300);
        FolderSelect folders = Robolectric.buildActivity(FolderSelect.class).setup().get();
        ListView list = folders.findViewById(R.id.folderListView);
        // Three images in two folders give two rows, and no cursor is left open after the list is
        // built.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(0, media.openCursors());
        // Thumbnails load in the background, so the test waits for two laid-out rows and the first
        // row's image.
        waitFor(() -> list.getChildCount() == 2
                && ((ImageView) list.getChildAt(0).findViewById(R.id.folderListItemImage)).getDrawable() != null);
        // trip comes first; position 1 is icons, which is passed on as the folder extra.
        assertEquals("trip", ((TextView) list.getChildAt(0).findViewById(R.id.folderListItemText)).getText().toString());

        click(list, 1);
        Intent images = shadowOf(folders).getNextStartedActivity();
        assertEquals(ImageSelect.class.getName(), images.getComponent().getClassName());
        assertEquals("icons", images.getStringExtra("folder"));

        // Both the cancel button and back return to TopActivity.
        folders.OnClickCansel(null);
        assertEquals(TopActivity.class.getName(), startedClass(folders));
        folders.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(TopActivity.class.getName(), startedClass(folders));
    }

    @Test
    public void imageSelectTogglesUpToTenAndSendsIds() throws Exception {
        for (int i = 0; i < 11; i++) {
            add("many", "m" + i + ".jpg", 40, 30);
        }
        add("other", "o.jpg", 40, 30);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSelect.class).putExtra("folder", "many");
        ImageSelect select = Robolectric.buildActivity(ImageSelect.class, intent).setup().get();
        AdapterView<?> grid = select.findViewById(R.id.imageSelectGrid);
        // Only the 11 images of the chosen folder are listed; the one in other is not.
        assertEquals(11, grid.getAdapter().getCount());
        assertEquals(0, media.openCursors());

        // A thumbnail view reused for another image while its first load runs gets a load of its own.
        ThumbnailLoader loader = new ThumbnailLoader();
        ImageView thumb = new ImageView(select);
        loader.enqueue(add("other", "p.jpg", 40, 30), thumb);
        // processPending starts the queued load. Enqueuing the same view again cancels the running
        // task and attaches a new one.
        loader.processPending(select);
        ThumbnailLoadTask earlier = ThumbnailLoader.getLoadingTask(thumb);
        loader.enqueue(add("other", "q.jpg", 40, 30), thumb);
        loader.processPending(select);
        assertTrue(earlier.isCancelled());
        assertNotSame(earlier, ThumbnailLoader.getLoadingTask(thumb));

        // OK with nothing selected starts nothing.
        select.OnClickOK(null);
        assertNull(shadowOf(select).getNextStartedActivity());

        // Clicking all 11 selects only 10; the eleventh click is ignored at the limit.
        for (int i = 0; i < 11; i++) {
            click(grid, i);
        }
        assertEquals(10, select.getSelectedIds().size());
        View first = grid.getAdapter().getView(0, null, grid);
        assertTrue(((CheckBox) first.findViewById(R.id.imageGridItemCheckBox)).isChecked());
        // Clicking a selected image clears its check box and drops it, taking the count from 10 to
        // 9.
        grid.performItemClick(first, 0, 0);
        assertFalse(((CheckBox) first.findViewById(R.id.imageGridItemCheckBox)).isChecked());
        assertEquals(9, select.getSelectedIds().size());

        select.OnClickOK(null);
        Intent sizes = shadowOf(select).getNextStartedActivity();
        assertEquals(SizeSelect.class.getName(), sizes.getComponent().getClassName());
        // The selection is passed on unchanged as folderids.
        assertEquals(select.getSelectedIds(), sizes.getStringArrayListExtra("folderids"));
    }

    private SizeSelect sizeSelect(String id) {
        ArrayList<String> ids = new ArrayList<>();
        ids.add(id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SizeSelect.class).putStringArrayListExtra("folderids", ids);
        return Robolectric.buildActivity(SizeSelect.class, intent).setup().get();
    }

    /**
     * Finds a row by its label text, so the tests do not depend on the order of the size list.
     */
    private static int rowOf(ListView list, int label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text(label).equals(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        throw new AssertionError("no row " + text(label));
    }

    @Test
    public void sizeSelectPresetsFreeAndNotChange() throws Exception {
        SizeSelect sizes = sizeSelect(add("png", "p.png", 400, 300));
        ListView list = sizes.findViewById(R.id.sizeListView);

        // The QVGA preset sends 240 by 320.
        click(list, rowOf(list, R.string.resize_menue_qvga));
        Intent preset = shadowOf(sizes).getNextStartedActivity();
        assertEquals(SaveSetting.class.getName(), preset.getComponent().getClassName());
        assertEquals(240, preset.getIntExtra("width", -1));
        assertEquals(320, preset.getIntExtra("height", -1));
        // ScreenSize.index as width with a fixed height is the same form that
        // enteredNameNumbersPngFilesScaledByHeight uses to scale by height.
        click(list, rowOf(list, R.string.resize_menue_qvga2));
        Intent byHeight = shadowOf(sizes).getNextStartedActivity();
        assertEquals(ScreenSize.index, byHeight.getIntExtra("width", -1));
        assertEquals(320, byHeight.getIntExtra("height", -1));

        // A PNG has no EXIF orientation: the free dialog still starts from its size.
        click(list, rowOf(list, R.string.resize_menue_free));
        Dialog free = ShadowDialog.getLatestDialog();
        EditText width = free.findViewById(R.id.custom_width_text);
        // The dialog starts at the image's own 400 by 300.
        assertEquals("400", width.getText().toString());
        assertEquals("300", ((EditText) free.findViewById(R.id.custom_height_text)).getText().toString());
        // Enter on 1700 shows the size-over toast and Enter on 0 the bad-value toast; the same
        // dialog stays in use afterwards.
        width.setText("1700");
        width.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(text(R.string.resize_custom_sizeover), ShadowToast.getTextOfLatestToast());
        width.setText("0");
        width.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(text(R.string.resize_custom_ngvalue), ShadowToast.getTextOfLatestToast());
        width.setText("200");
        // With width 200, OK derives the height from the image's ratio: 200 × 300 / 400 = 150.
        free.findViewById(R.id.custom_button_ok).performClick();
        Intent custom = shadowOf(sizes).getNextStartedActivity();
        assertEquals(200, custom.getIntExtra("width", -1));
        assertEquals(150, custom.getIntExtra("height", -1));

        click(list, rowOf(list, R.string.bulk_resize_size_not_change));
        // No change is confirmed in its own dialog and sends 0 for both sides.
        ShadowDialog.getLatestDialog().findViewById(R.id.not_change_button_ok).performClick();
        Intent keep = shadowOf(sizes).getNextStartedActivity();
        assertEquals(0, keep.getIntExtra("width", -1));
        assertEquals(0, keep.getIntExtra("height", -1));
    }

    private SaveSetting saveSetting(ArrayList<String> ids, int width, int height) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveSetting.class)
                .putStringArrayListExtra("folderids", ids).putExtra("width", width).putExtra("height", height);
        SaveSetting save = Robolectric.buildActivity(SaveSetting.class, intent).setup().get();
        // Lets posted work, such as spinner selection callbacks, run before the test looks at the
        // panels.
        idle(1000);
        return save;
    }

    private static Intent runSave(SaveSetting save) {
        save.OnClickOk(null);
        // Saving finishes in the background, so the test waits for the result screen's intent
        // before taking it.
        waitFor(() -> shadowOf(save).peekNextStartedActivity() != null);
        return shadowOf(save).getNextStartedActivity();
    }

    @Test
    public void saveSettingPanelsAndJpegSave() throws Exception {
        ArrayList<String> ids = new ArrayList<>();
        ids.add(add("save", "one.jpg", 400, 300));
        ids.add(add("save", "two.jpg", 400, 300));
        SaveSetting save = saveSetting(ids, 320, 240);
        // For JPEG input the quality panel shows, and the name panel stays hidden until the naming
        // spinner's second entry is chosen.
        assertEquals(View.VISIBLE, save.findViewById(R.id.saveSettingQuarityValueArea).getVisibility());
        assertEquals(View.GONE, save.findViewById(R.id.saveSettingNameArea).getVisibility());

        ((Spinner) save.findViewById(R.id.saveSettingNameSettingSpinner)).setSelection(1);
        idle(1000);
        assertEquals(View.VISIBLE, save.findViewById(R.id.saveSettingNameArea).getVisibility());
        // With that entry and an empty name, OK shows the caution toast and starts nothing.
        save.OnClickOk(null);
        assertEquals(text(R.string.save_caution_message), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(save).getNextStartedActivity());
        ((Spinner) save.findViewById(R.id.saveSettingNameSettingSpinner)).setSelection(0);
        idle(1000);

        Intent result = runSave(save);
        assertEquals(ResizeResult.class.getName(), result.getComponent().getClassName());
        assertEquals(ResultCode.SUCCESS, result.getSerializableExtra("resultCode"));
        // Each file keeps its name in the save folder and, decoded by bounds only, is a 320 by 240
        // JPEG.
        for (String name : new String[] { "one.jpg", "two.jpg" }) {
            File out = new File(saveDir(), name);
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(out.getPath(), bounds);
            assertEquals(320, bounds.outWidth);
            assertEquals(240, bounds.outHeight);
            assertEquals("image/jpeg", bounds.outMimeType);
        }
        // Two originals plus two saved copies make four MediaStore rows.
        assertEquals(4, media.count());

        ResizeResult done = Robolectric.buildActivity(ResizeResult.class, result).setup().get();
        assertEquals(text(R.string.bulk_resize_result_message_ok), ((TextView) done.findViewById(R.id.saveResultMessage)).getText().toString());
        // The result path is the save folder with a trailing slash.
        assertEquals(text(R.string.bulk_resize_result_path, saveDir() + "/"),
                ((TextView) done.findViewById(R.id.saveResultCaution)).getText().toString());
    }

    @Test
    public void enteredNameNumbersPngFilesScaledByHeight() throws Exception {
        ArrayList<String> ids = new ArrayList<>();
        ids.add(add("named", "x.jpg", 400, 300));
        ids.add(add("named", "y.png", 400, 300));
        // Height 150 with ScreenSize.index as width scales 400 by 300 to 200 by 150, since 400 ×
        // 150 / 300 = 200.
        SaveSetting save = saveSetting(ids, ScreenSize.index, 150);
        // A PNG in the selection picks the .png format and hides the quality panel.
        assertEquals(View.GONE, save.findViewById(R.id.saveSettingQuarityValueArea).getVisibility());
        ((Spinner) save.findViewById(R.id.saveSettingNameSettingSpinner)).setSelection(1);
        idle(1000);
        ((EditText) save.findViewById(R.id.saveSettingNameEditText)).setText("set");
        runSave(save);
        // The entered name set gives the outputs set_1 and set_2.
        for (String name : new String[] { "set_1.png", "set_2.png" }) {
            Bitmap out = BitmapFactory.decodeFile(new File(saveDir(), name).getPath());
            assertEquals(200, out.getWidth());
            assertEquals(150, out.getHeight());
        }
    }

    @Test
    public void resultScreenButtonsAdAndBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResizeResult.class).putExtra("resultCode", ResultCode.OUTOFMEMORY);
        ResizeResult result = Robolectric.buildActivity(ResizeResult.class, intent).setup().get();
        idle(1000);
        // OUTOFMEMORY gets its own caution text.
        assertEquals(text(R.string.bulk_resize_result_error_outofmemory), ((TextView) result.findViewById(R.id.saveResultCaution)).getText().toString());
        // One dialog is shown, and a further idle shows no second one.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        idle(1000);
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        result.OnClickBulk(null);
        assertEquals(FolderSelect.class.getName(), startedClass(result));
        result.OnClickHome(null);
        assertEquals(TopActivity.class.getName(), startedClass(result));

        File image = writeImage("single.jpg", 40, 30);
        // OnClickSingle starts a picker for a result, and a picked file URI opens Edit with that
        // URI.
        result.OnClickSingle(null);
        ShadowActivity.IntentForResult pick = shadowOf(result).getNextStartedActivityForResult();
        shadowOf(result).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        Intent edit = shadowOf(result).getNextStartedActivity();
        assertEquals(Edit.class.getName(), edit.getComponent().getClassName());
        assertEquals(Uri.fromFile(image), edit.getData());

        // The camera feature is reported present before the shot button is pressed.
        shadowOf(result.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        result.OnClickShot(null);
        ShadowActivity.IntentForResult shot = shadowOf(result).getNextStartedActivityForResult();
        // A null result intent opens Edit on the temporary original file named by
        // file_name_tmp_original.
        shadowOf(result).receiveResult(shot.intent, Activity.RESULT_OK, null);
        Intent fromCamera = shadowOf(result).getNextStartedActivity();
        assertEquals(Edit.class.getName(), fromCamera.getComponent().getClassName());
        assertEquals(text(R.string.file_name_tmp_original), fromCamera.getData().getLastPathSegment());
        // An empty answer from the camera also means the shot file, even with a newer photo about.
        ContentValues newer = new ContentValues();
        newer.put(MediaStore.Images.Media.DATA, image.getPath());
        newer.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, newer);
        shadowOf(result).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
        assertEquals(text(R.string.file_name_tmp_original), shadowOf(result).getNextStartedActivity().getData().getLastPathSegment());
        // A picked URI with no row opens nothing.
        shadowOf(result).clearNextStartedActivities();
        // Row 999 does not exist, so nothing opens; the earlier clear means the null check sees
        // only what this result starts.
        shadowOf(result).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "999")));
        assertNull(shadowOf(result).getNextStartedActivity());

        // Back goes to TopActivity.
        result.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(TopActivity.class.getName(), startedClass(result));
    }

    @Test
    public void screensStartedWithoutTheirExtras() {
        Context app = RuntimeEnvironment.getApplication();
        // Without their extras, SizeSelect and SaveSetting finish at once, and ResizeResult shows
        // the unknown-error text.
        assertTrue(Robolectric.buildActivity(SizeSelect.class, new Intent(app, SizeSelect.class)).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(SaveSetting.class, new Intent(app, SaveSetting.class)).setup().get().isFinishing());
        ResizeResult result = Robolectric.buildActivity(ResizeResult.class, new Intent(app, ResizeResult.class)).setup().get();
        assertEquals(text(R.string.bulk_resize_result_error_unkown), ((TextView) result.findViewById(R.id.saveResultCaution)).getText().toString());
    }
}
