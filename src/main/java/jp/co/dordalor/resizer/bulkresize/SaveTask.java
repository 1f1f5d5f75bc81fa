/*
 * Runs the bulk save off the main thread. For each media-store id in owner.folderIds it looks up
 * the file path, decodes the image with owner.decodeOptions, turns it by its EXIF orientation,
 * resizes it, writes it as JPEG or PNG and registers the new file in the media store. Settings are
 * read from the SaveSetting while the task runs. onPostExecute hands the single ResultCode to
 * owner.showResult on the main thread. The first exception or OutOfMemoryError stops the loop, and
 * files already written stay.
 */
package jp.co.dordalor.resizer.bulkresize;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.co.dordalor.resizer.ScreenSize;

/**
 * Resizes the selected images with SaveSetting's choices and writes them into its saveDir.
 */
class SaveTask extends AsyncTask<Void, Void, ResultCode> {
    final SaveSetting owner;

    SaveTask(SaveSetting owner) {
        this.owner = owner;
    }

    @Override
    protected ResultCode doInBackground(Void... params) {
        try {
            // Spinner position 0 means JPEG; any other position writes PNG.
            boolean jpeg = owner.spinnerIndex == 0;
            String extension = jpeg ? ".jpg" : ".png";
            // Counts only numbered names: with nameMode 1 and the text photo, the files are
            // photo_1, photo_2 and so on; a file of the same name already in saveDir is
            // overwritten.
            int number = 0;
            for (Object id : owner.folderIds) {
                String path = findPath((String) id);
                // A failed decode gives null, and the exception that follows ends the task with
                // UNKOWN.
                Bitmap bitmap = resize(orient(path, BitmapFactory.decodeFile(path, owner.decodeOptions)));
                String name;
                if (owner.nameMode == 1) {
                    name = owner.nameEdit.getText().toString() + "_" + (++number);
                } else {
                    name = new File(path).getName();
                    // lastIndexOf > 0 keeps a name that starts with a dot, e.g. .nomedia, whole;
                    // IMG_1.jpeg saved as PNG becomes IMG_1.png.
                    if (name.lastIndexOf('.') > 0) {
                        name = name.substring(0, name.lastIndexOf('.'));
                    }
                }
                String fileName = name + extension;
                FileOutputStream out = new FileOutputStream(owner.saveDir + "/" + fileName);
                try {
                    // owner.quality is passed for both formats; PNG is lossless and ignores it.
                    bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, owner.quality, out);
                } finally {
                    // The stream is closed even when compress throws, before the error reaches the
                    // catch below.
                    out.close();
                }
                // Frees the written bitmap's pixels before the next image is decoded.
                bitmap.recycle();
                // Registered with the media store as the editor's save does.
                ContentValues values = new ContentValues(6);
                values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
                // DATE_TAKEN is the save time, not the source photo's.
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, Long.valueOf(System.currentTimeMillis()));
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, jpeg ? "image/jpeg" : "image/png");
                // DATA holds the same absolute path that was written above.
                values.put(MediaStore.Images.ImageColumns.DATA, owner.saveDir + "/" + fileName);
                owner.resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        } catch (OutOfMemoryError e) {
            // A large image can exhaust memory while decoding or scaling, which ends the whole
            // batch with OUTOFMEMORY.
            return ResultCode.OUTOFMEMORY;
        } catch (Exception e) {
            return ResultCode.UNKOWN;
        }
        return ResultCode.SUCCESS;
    }

    /**
     * Returns the DATA column of the first row for the id; an id with no row throws from
     * getString, and the cursor is closed either way.
     */
    private String findPath(String id) {
        Cursor cursor = owner.resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media.DATA }, "_id = ?", new String[] { id }, null);
        try {
            cursor.moveToFirst();
            return cursor.getString(0);
        } finally {
            cursor.close();
        }
    }

    /** Turns the image by its EXIF orientation, as the editor does. */
    private Bitmap orient(String path, Bitmap bitmap) throws IOException {
        Matrix matrix = new Matrix();
        // Values 2..8 are the EXIF flip and rotation codes; 1 or a missing tag returns the bitmap
        // unchanged. For example, 6 rotates by 90, so a 4000x3000 image becomes 3000x4000.
        switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)) {
            case 2: matrix.setScale(-1, 1); break;
            case 3: matrix.postRotate(180); break;
            case 4: matrix.setScale(1, -1); break;
            // The flip is set first and postRotate applies the turn after it.
            case 5: matrix.setScale(-1, 1); matrix.postRotate(270); break;
            case 6: matrix.postRotate(90); break;
            case 7: matrix.setScale(-1, 1); matrix.postRotate(90); break;
            case 8: matrix.postRotate(270); break;
            default: return bitmap;
        }
        // filter true smooths the transformed pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** 0 x 0 keeps the size; width ScreenSize.index scales to the height keeping the ratio. */
    private Bitmap resize(Bitmap bitmap) {
        if (owner.width == 0 && owner.height == 0) {
            return bitmap;
        }
        // ScreenSize.index as the width means match owner.height and keep the ratio, e.g. height
        // 800 on a 3000x4000 image gives scale 0.2 and 600x800.
        if (owner.width == ScreenSize.index) {
            float scale = (float) owner.height / bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        // Otherwise both sides are forced, so a different ratio stretches the image.
        return Bitmap.createScaledBitmap(bitmap, owner.width, owner.height, true);
    }

    @Override
    protected void onPostExecute(ResultCode code) {
        owner.showResult(code);
    }
}
