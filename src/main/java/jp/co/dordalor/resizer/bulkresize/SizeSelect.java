/*
 * Activity where the user picks a target size for the images whose MediaStore _id values arrive in
 * the "folderids" extra. onCreate reads the bounds of the newest matching image, swaps them for
 * EXIF orientations 5 to 8, and caps the longer side at 1600. That result becomes both the
 * reference size (originalWidth and originalHeight) and the starting target. A list of size labels
 * is shown, and its click listener starts SaveSetting or opens dialog 1 (custom size) or dialog 2
 * (keep size). In dialog 1 the listener classes call applyWidth, applyHeight and applyPercent,
 * which share the package-level fields with CustomCheckListener.
 */
package jp.co.dordalor.resizer.bulkresize;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import jp.co.dordalor.resizer.R;

public class SizeSelect extends Activity{
    private ListView sizeListView;
    private ArrayList sizeLabels;
    private CheckBox customCheckBox;
    private ContentResolver contentResolver;
    /**
     * Current target size, written by the apply methods and CustomCheckListener and shown in the
     * dialog fields.
     */
    int height = 0;
    int width = 0;
    /**
     * Reference size after the orientation swap and the 1600 cap; every percent and aspect
     * calculation divides by or scales these.
     */
    int originalHeight = 0;
    int originalWidth = 0;
    /**
     * While true, editing width or height recomputes the other two values; CustomCheckListener
     * toggles it.
     */
    boolean keepAspect = true;
    /**
     * Percent of the reference size; CustomCheckListener sets it to 0 while keepAspect is off.
     */
    int percent = 100;
    /**
     * Ids from the "folderids" extra, used as query arguments and passed on to SaveSetting.
     */
    ArrayList folderIds = new ArrayList();
    /**
     * Configured in onCreate for bounds-only decoding, so decodeFile fills outWidth and outHeight
     * instead of producing a bitmap.
     */
    private BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    /**
     * The dialog 1 fields stay null until that dialog is first created. The apply methods write to
     * all three.
     */
    EditText widthText;
    EditText heightText;
    EditText percentText;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sizeLabels = new ArrayList();
        Intent intent = getIntent();
        if(intent != null) {
            this.folderIds = intent.getStringArrayListExtra("folderids");
            // finish() does not return, so onCreate returns here itself.
            if(this.folderIds == null || folderIds.size() == 0){
                finish();
                return;
            }
        }else finish();
        this.setContentView(R.layout.size_select_view);

        sizeListView = (ListView)findViewById(R.id.sizeListView);
        this.decodeOptions.inPurgeable = true;
        this.decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        // With inJustDecodeBounds set, the later decodeFile call returns no bitmap and only
        // records the image's dimensions.
        this.decodeOptions.inJustDecodeBounds = true;
        contentResolver = this.getContentResolver();
        Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String [] projection = new String[]{MediaStore.MediaColumns.DATA};
        String selectionClause = "";
        // Each id gets one "_id = ? " placeholder, joined with OR, so the placeholders line up one
        // to one with selectionArgs. For two ids the clause is "_id = ?  OR _id = ? ".
        String[] selectionArgs = (String[]) folderIds.toArray(new String[0]);
        boolean isFirst = true;
        for(String folderId : (ArrayList<String>) folderIds){
            if(isFirst) {
                selectionClause += "_id = ? ";
                isFirst = false;
            }else {
                selectionClause += " OR _id = ? ";
            }
        }
        // Sorting by DATE_ADDED descending makes the first row the most recently added of the
        // selected images, and only that image's size seeds the dialog.
        Cursor c = contentResolver.query(queryUri, projection, selectionClause, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC");
        c.moveToFirst();
        String imgPath = "";
        if (0 < c.getCount()) {
            imgPath = c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
        }
        c.close();
        // The decoded bounds are read from decodeOptions, not from a return value.
        BitmapFactory.decodeFile(imgPath, this.decodeOptions);
        try {
            ExifInterface exifInterface = new ExifInterface(imgPath);
            String value = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
            // Without an orientation tag the decoded size is taken as it is.
            if(value == null || value.equals("")) {
                value = "1";
            }
            if(value != null && !value.equals("")) {
                // Only the last character of the tag value is parsed as the orientation number.
                int orientation = Integer.parseInt(value.substring((value.length()-1)));
                if(orientation > 1) {
                    // EXIF orientations 5 to 8 describe a 90 or 270 degree rotation, so they fall
                    // through to one case that swaps the decoded width and height. Orientations 2
                    // to 4 keep the decoded size.
                    switch (orientation){
                        case 5:
                            ;
                        case 6:
                            ;
                        case 7:
                            ;
                        case 8:
                            this.originalHeight = this.decodeOptions.outWidth;
                            this.originalWidth = this.decodeOptions.outHeight;
                            break;
                        default:
                            this.originalHeight = this.decodeOptions.outHeight;
                            this.originalWidth = this.decodeOptions.outWidth;
                    }
                }else{
                    this.originalHeight = this.decodeOptions.outHeight;
                    this.originalWidth = this.decodeOptions.outWidth;
                }
                // The longer side is scaled to 1600 and the other by the same ratio. For example,
                // 4000x3000 gives a ratio of 0.4 and a size of 1600x1200. Equal sides take the
                // width branch.
                if(this.originalHeight > 1600 || this.originalWidth > 1600){
                    if(this.originalHeight > this.originalWidth){
                        double calcWH = 1600 / (double) this.originalHeight;
                        this.originalHeight = 1600;
                        this.originalWidth = (int)(calcWH * this.originalWidth);
                    }else{
                        double calcWH = 1600 / (double) this.originalWidth;
                        this.originalWidth = 1600;
                        this.originalHeight = (int)(calcWH * this.originalHeight);
                    }
                }
                // The reference also becomes the starting target, so dialog 1 opens at the
                // reference size with percent 100.
                this.width = this.originalWidth;
                this.height = this.originalHeight;
            }
        } catch (IOException ioe) {

        }

        SizeListAdapter sizeAdapter = new SizeListAdapter(getApplicationContext(), R.layout.size_list_item);
        // リストビューに表示させる文字列を作成
        sizeLabels.add(getResources().getString(R.string.bulk_resize_size_not_change));
        sizeLabels.add(getResources().getString(R.string.resize_menue_free));
        sizeLabels.add(getResources().getString(R.string.resize_menue_qvga));
        sizeLabels.add(getResources().getString(R.string.resize_menue_qvga2));
        sizeLabels.add(getResources().getString(R.string.resize_menue_hvga));
        sizeLabels.add(getResources().getString(R.string.resize_menue_hvga2));
        sizeLabels.add(getResources().getString(R.string.resize_menue_vga));
        sizeLabels.add(getResources().getString(R.string.resize_menue_vga2));
        sizeLabels.add(getResources().getString(R.string.resize_menue_wvga));
        sizeLabels.add(getResources().getString(R.string.resize_menue_wvga2));
        sizeLabels.add(getResources().getString(R.string.resize_menue_fwvga));
        sizeLabels.add(getResources().getString(R.string.resize_menue_fwvga2));
        sizeLabels.add(getResources().getString(R.string.resize_menue_fwvgapurapura));
        sizeLabels.add(getResources().getString(R.string.resize_menue_fwvgapurapura2));
        sizeLabels.add(getResources().getString(R.string.resize_menue_svga));
        sizeLabels.add(getResources().getString(R.string.resize_menue_qhd));
        sizeLabels.add(getResources().getString(R.string.resize_menue_doublevga));
        sizeLabels.add(getResources().getString(R.string.resize_menue_xga));
        sizeLabels.add(getResources().getString(R.string.resize_menue_xga2));
        sizeLabels.add(getResources().getString(R.string.resize_menue_fwxga));
        sizeLabels.add(getResources().getString(R.string.resize_menue_fwxga2));
        sizeLabels.add(getResources().getString(R.string.resize_menue_quadvga));

        // The label order here sets the list order. SizeItemClickListener matches taps against
        // these same resource strings.
        for(Object obj : sizeLabels)
            sizeAdapter.addItem((String)obj);

        // アダプタを当てる
        sizeListView.setAdapter(sizeAdapter);
        // The listener needs this activity for folderIds and for showDialog.
        sizeListView.setOnItemClickListener(new SizeItemClickListener(this));
    }

    /**
     * Builds the dialogs opened by showDialog: id 1 edits a custom size and id 2 confirms keeping
     * the original size. The Activity keeps each dialog after it is first created, so the fields
     * are filled from width, height and percent only on that first call. Any other id returns the
     * superclass result.
     */
    @Deprecated
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = super.onCreateDialog(id);
        switch(id) {
            // ダイアログID1の場合
            case 1:
                dialog = new Dialog(this, R.style.my_dialog);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setContentView(R.layout.custamsize_dialog);
                dialog.setTitle(R.string.resize_custom_dialog_title);
                // The checkbox, text fields and buttons are bound to listener objects that call
                // back into this activity's package-level fields and apply methods.
                customCheckBox = (CheckBox)dialog.findViewById(R.id.custom_ceckbox);
                customCheckBox.setOnCheckedChangeListener(new CustomCheckListener(this));
                widthText = (EditText)dialog.findViewById(R.id.custom_width_text);
                // Each field starts from the current target values, which onCreate set to the
                // reference size.
                widthText.setText(String.valueOf(width));
                widthText.setOnKeyListener(new WidthKeyListener(this));
                widthText.setOnFocusChangeListener(new WidthFocusListener(this));
                heightText = (EditText)dialog.findViewById(R.id.custom_height_text);
                heightText.setText(String.valueOf(height));
                heightText.setOnKeyListener(new HeightKeyListener(this));
                heightText.setOnFocusChangeListener(new HeightFocusListener(this));
                percentText = (EditText)dialog.findViewById(R.id.custom_parsent_text);
                percentText.setText(String.valueOf(percent));
                percentText.setOnKeyListener(new PercentKeyListener(this));
                percentText.setOnFocusChangeListener(new PercentFocusListener(this));
                Button btn = (Button)dialog.findViewById(R.id.custom_button_ok);
                btn.setOnClickListener(new SizeConfirmListener(this));
                btn = (Button)dialog.findViewById(R.id.custom_button_cansel);
                btn.setOnClickListener(new CustomCancelClickListener(this));

                break;
            // ダイアログID2の場合
            case 2:
                dialog = new Dialog(this, R.style.my_dialog);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setContentView(R.layout.not_change_dialog);
                dialog.setTitle(R.string.bulk_resize_size_not_change);
                Button button = (Button)dialog.findViewById(R.id.not_change_button_ok);
                button.setOnClickListener(new NotChangeOkClickListener(this));
                button = (Button)dialog.findViewById(R.id.not_change_button_cansel);
                button.setOnClickListener(new NotChangeCancelClickListener(this));
                break;
        }
        return dialog;
    }

    /**
     * Reads the width field and falls back to originalWidth when the field is empty, over 1600 or
     * not positive; the last two cases also show a toast. With keepAspect on, percent and height
     * are then derived from the new width. Text that isn't an integer makes Integer.parseInt throw
     * NumberFormatException.
     */
    final void applyWidth(View v){
        String strTextVal = ((EditText)v).getText().toString();
        if(strTextVal != null && ! strTextVal.equals("")){
            this.width = Integer.parseInt(strTextVal);
        }else{
            this.width = this.originalWidth;
            widthText.setText(String.valueOf(this.width));
        }
        if(this.width > 1600){
            this.width = this.originalWidth;
            widthText.setText(String.valueOf(this.width));
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.resize_custom_sizeover),Toast.LENGTH_LONG).show();
        }else if (this.width <= 0){
            this.width = this.originalWidth;
            widthText.setText(String.valueOf(this.width));
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.resize_custom_ngvalue),Toast.LENGTH_LONG).show();
        }
        if(keepAspect){
            // For example, with a reference of 1600x1200 and width 800, percent is (800/1600)*100
            // = 50 and height is 0.5*1200 = 600.
            this.percent = (int) (((double) this.width/this.originalWidth) * 100);
            this.height = (int) (((double) this.width/this.originalWidth) * this.originalHeight);
            // A tall reference can push the height past 1600. With 900x1600 and width 1000, height
            // would be 1777, so the size returns to the 100 percent reference of 900x1600.
            if(this.height > 1600){
                this.percent = 100;
                percentText.setText(String.valueOf(this.percent));
                this.height = (int)((this.percent / 100.0) * originalHeight);
                this.width = (int) ((this.percent / 100.0) * originalWidth);
                widthText.setText(String.valueOf(this.width));
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.resize_custom_sizeover),Toast.LENGTH_LONG).show();
            }
            percentText.setText(String.valueOf(this.percent));
            heightText.setText(String.valueOf(this.height));
        }
    }

    /**
     * Mirrors applyWidth with the roles of height and width swapped. Empty, over 1600 or
     * non-positive input restores originalHeight, and keepAspect derives percent and width from
     * the new height.
     */
    final void applyHeight(View v){
        String strTextVal = ((EditText)v).getText().toString();
        if(strTextVal != null && ! strTextVal.equals("")){
            this.height = Integer.parseInt(strTextVal);
        }else{
            this.height = this.originalHeight;
            heightText.setText(String.valueOf(this.height));
        }
        if(this.height > 1600){
            this.height = this.originalHeight;
            heightText.setText(String.valueOf(this.height));
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.resize_custom_sizeover),Toast.LENGTH_LONG).show();
        }else if (this.height <= 0){
            this.height = this.originalHeight;
            heightText.setText(String.valueOf(this.height));
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.resize_custom_ngvalue),Toast.LENGTH_LONG).show();
        }
        if(keepAspect){
            // For example, with a reference of 1600x1200 and height 300, percent is 25 and width
            // is 400.
            this.percent = (int) (((double) this.height/this.originalHeight) * 100);
            this.width = (int) (((double) this.height/this.originalHeight) * this.originalWidth);
            // A wide reference can push the derived width past 1600. In that case all three values
            // go back to the 100 percent reference.
            if(this.width > 1600){
                this.percent = 100;
                percentText.setText(String.valueOf(this.percent));
                this.height = (int)((this.percent / 100.0) * this.originalHeight);
                this.width = (int) ((this.percent / 100.0) * this.originalWidth);
                heightText.setText(String.valueOf(this.height));
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.resize_custom_sizeover),Toast.LENGTH_LONG).show();
            }
            percentText.setText(String.valueOf(this.percent));
            widthText.setText(String.valueOf(this.width));
        }
    }

    /**
     * Applies a percent to both sides of the reference regardless of keepAspect. An empty or
     * non-positive percent becomes 100.
     */
    final void applyPercent(View v){
        String strTextVal = ((EditText)v).getText().toString();
        if(strTextVal != null && ! strTextVal.equals("")){
            this.percent = Integer.parseInt(strTextVal);
        }else{
            this.percent = 100;
            percentText.setText(String.valueOf(this.percent));
        }
        if(this.percent <= 0){
            this.percent = 100;
            percentText.setText(String.valueOf(this.percent));
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.resize_custom_ngvalue),Toast.LENGTH_LONG).show();
        }
        // For example, 25 percent of 1600x1200 gives 400x300.
        this.height = (int)((this.percent / 100.0) * this.originalHeight);
        this.width = (int) ((this.percent / 100.0) * this.originalWidth);
        // Percent has no upper bound of its own; the derived size is checked instead. With a
        // reference of 1600x1200, any percent above 100 gives a width over 1600 and resets to 100.
        if(this.height > 1600 || this.width > 1600){
            this.percent = 100;
            percentText.setText(String.valueOf(this.percent));
            this.height = (int)((this.percent/100.0) * this.originalHeight);
            this.width = (int) ((this.percent/ 100.0) * this.originalWidth);
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.resize_custom_sizeover),Toast.LENGTH_LONG).show();
        }
        heightText.setText(String.valueOf(this.height));
        widthText.setText(String.valueOf(this.width));
    }

    /**
     * Ends the activity without starting SaveSetting.
     */
    public void OnClickCansel(View v) {
        finish();
    }
}
