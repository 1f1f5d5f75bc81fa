/*
 * Holds the working bitmap of an image resize editor, its undo history and its on-screen
 * placement. The history lists source-image entries and transform matrices. flatten bakes the
 * current matrix into the bitmap and re-encodes it as JPEG or PNG at the set quality;
 * applyOperations rebuilds the bitmap by replaying the history after an undo; render builds a
 * separate output bitmap from the source file. srcRect, dstRect, scale and minScale place the
 * bitmap in the view: fitToView sets them, adjustZoom, pan and clampPosition move them, and draw
 * paints with them. setViewSize must run before fitToView, and these methods take no lock
 * themselves.
 */
package jp.co.dordalor.resizer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

public class ImageEditor {
    private Bitmap bitmap;
    /**
     * Raw list of EditOperation, oldest first; replay walks it newest first only as far as the
     * nearest source entry, so anything older than that source is ignored.
     */
    private LinkedList operations = new LinkedList();
    /**
     * Scratch transform shared by applyScale, scaleUniform, saveMatrix and callers through
     * getMatrix; flatten applies whatever it holds, and history entries keep copies of it.
     */
    private Matrix matrix = new Matrix();
    private Rect    srcRect = new Rect();
    private Rect    dstRect = new Rect();
    private int viewWidth   = 0;
    private int viewHeight  = 0;
    private int originalWidth   = 0;
    private int originalHeight  = 0;
    private int sampleSize      = 0;
    private int sampleFactorX   = 0;
    private int sampleFactorY   = 0;
    /**
     * Size of the current working bitmap, used by the scale matrices and the zoom arithmetic.
     */
    private int bitmapWidth     = 0;
    private int bitmapHeight    = 0;
    /**
     * Size on disk after loadBitmap, or size of the encoded bytes after flatten.
     */
    private int fileSizeKb      = 0;
    private double scale        = 1.0;
    /**
     * Smallest zoom allowed: the fit-to-view scale, or 1.0 when the image already fits.
     */
    private double minScale     = 0.0;
    private boolean isJpeg      = false;
    /**
     * Compression quality from 0 to 100, passed to Bitmap.compress.
     */
    private int quality         = 70;
    private BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    public ImageEditor() {
        decodeOptions.inPurgeable = true;
        // RGB_565 stores 2 bytes per pixel, half of ARGB_8888, and has no alpha channel.
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
    }

    /**
     * Decodes path with downsampling and EXIF orientation applied; the plain decode paths return
     * null for an undecodable file. A header-only pass gives the size, and the sample factor is
     * that size divided by 1632 in integer arithmetic: 4000x3000 gives max(2, 1) = 2 and a decode
     * near 2000x1500, while anything under 1632 on both sides gives 0, which the decoder treats as
     * 1. originalWidth and originalHeight keep the header size, not the decoded size.
     */
    public Bitmap loadBitmap(String path) {
        Bitmap origBitmap = null;
        Bitmap bm = null;

        decodeOptions.inSampleSize = 1;
        decodeOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, decodeOptions);

        File file = new File(path);
        fileSizeKb = (int) (file.length() / 1024);

        originalWidth = decodeOptions.outWidth;
        originalHeight = decodeOptions.outHeight;
        sampleFactorY = decodeOptions.outHeight / 1632;
        sampleFactorX = decodeOptions.outWidth / 1632;
        sampleSize = Math.max(sampleFactorY, sampleFactorX);

        decodeOptions.inSampleSize = sampleSize;
        decodeOptions.inJustDecodeBounds = false;

        try
        {
            ExifInterface ei = new ExifInterface(path);
            String strOrientation = ei.getAttribute(ExifInterface.TAG_ORIENTATION);

            if (strOrientation != null && !strOrientation.equals("")) {
                // Only the last character of the orientation tag is parsed; EXIF code 1 means
                // upright, so that image is decoded unchanged.
                strOrientation = strOrientation.substring(strOrientation.length() - 1);

                if (Integer.parseInt(strOrientation) > 1) {
                    origBitmap = BitmapFactory.decodeFile(path, decodeOptions);
                    Matrix mat = new Matrix();

                    // Each case builds the matrix that turns the stored pixels upright. Flips are
                    // set first and rotations posted after, so each flip happens before the turn;
                    // the four cases that turn by 90 or 270 degrees swap the original width and
                    // height so they describe the upright image.
                    switch (Integer.parseInt(strOrientation)) {
                        case 2: // horizontal flip
                            mat.setScale(-1, 1);
                            break;

                        case 3: // 180 deg rotation
                            mat.postRotate(180);
                            break;

                        case 4: // vertical flip
                            mat.setScale(1, -1);
                            break;

                        case 5: // horizontal flip + 270 deg rotation
                            mat.setScale(-1, 1);
                            mat.postRotate(270);

                            int tmpWidth = originalWidth;
                            originalWidth = originalHeight;
                            originalHeight = tmpWidth;
                            break;

                        case 6: // 90 deg rotation
                            mat.postRotate(90);

                            int tmpWidth2 = originalWidth;
                            originalWidth = originalHeight;
                            originalHeight = tmpWidth2;
                            break;

                        case 7:// horizontal flip + 90 deg rotation
                            mat.setScale(-1, 1);
                            mat.postRotate(90);

                            int tmpWidth3 = originalWidth;
                            originalWidth = originalHeight;
                            originalHeight = tmpWidth3;
                            break;

                        case 8: // 270 deg rotation
                            mat.postRotate(270);

                            int tmpWidth4 = originalWidth;
                            originalWidth = originalHeight;
                            originalHeight = tmpWidth4;
                            break;

                        default:
                            break;
                    }

                    // The upright copy becomes the result, and the finally block recycles the
                    // decoded bitmap.
                    bm = Bitmap.createBitmap(origBitmap, 0, 0, origBitmap.getWidth(),
                            origBitmap.getHeight(), mat, true);
                } else {
                    bm = BitmapFactory.decodeFile(path, decodeOptions);
                }
            } else {
                bm = BitmapFactory.decodeFile(path, decodeOptions);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            bm = BitmapFactory.decodeFile(path, decodeOptions);  
        } catch (OutOfMemoryError ex) {
            throw ex;
        } finally {
            if (origBitmap != null) {
                origBitmap.recycle();
            }
        }

        return bm;
    }

    /**
     * Shows the whole bitmap, fitted along the side with the larger bitmap-to-view ratio when it
     * overflows, or at 1:1 when it fits. Example: a 2000x1000 bitmap in a 1000x1000 view has
     * ratios 2.0 and 1.0, so it fits to width with scale 0.5 and dstRect 0,250 to 1000,750. Needs
     * a loaded bitmap and a view size.
     */
    public void fitToView() {
        srcRect.left = 0;
        srcRect.right = bitmap.getWidth();
        srcRect.top = 0;
        srcRect.bottom = bitmap.getHeight();

        if (((double) bitmap.getWidth()) / viewWidth >
                ((double) bitmap.getHeight()) / viewHeight) {
            minScale = 1.0;

            // fit to width
            if (bitmap.getWidth() >= viewWidth) {
                scale = (float) viewWidth / bitmap.getWidth();
                minScale = scale;

                dstRect.left = 0;
                dstRect.right = viewWidth;

                dstRect.top = (int) ((viewHeight - bitmap.getHeight() * scale) / 2.0);
                dstRect.bottom = (int) (dstRect.top + bitmap.getHeight() * scale);
            } else { // scale = 1.0
                // minScale is still 1.0 at this point, so the image is centred unscaled.
                scale = minScale;

                dstRect.left = (viewWidth - bitmap.getWidth()) / 2;
                dstRect.right = dstRect.left + bitmap.getWidth();

                dstRect.top = (viewHeight - bitmap.getHeight()) / 2;
                dstRect.bottom = dstRect.top + bitmap.getHeight();
            }
        } else {
            // fit to height
            minScale = 1.0;

            if (bitmap.getHeight() >= viewHeight) {
                scale = (float) viewHeight / bitmap.getHeight();
                minScale = scale;

                dstRect.top = 0;
                dstRect.bottom = viewHeight;

                dstRect.left = (int) ((viewWidth - bitmap.getWidth() * scale) / 2.0);
                dstRect.right = (int) (dstRect.left + bitmap.getWidth() * scale);
            } else { // scale = 1.0
                scale = minScale;

                dstRect.left = (viewWidth - bitmap.getWidth()) / 2;
                dstRect.right = dstRect.left + bitmap.getWidth();

                dstRect.top = (viewHeight - bitmap.getHeight()) / 2;
                dstRect.bottom = dstRect.top + bitmap.getHeight();
            }
        }
    }

    /**
     * Steps the zoom by a fixed 0.04 per call in the pinch direction, however far ratio is from 1,
     * and ratios within 0.01 of 1 change nothing: 1.2 adds 0.04 and 1.005 adds nothing. The scale
     * then stays between minScale and 5.0.
     */
    public void adjustZoom(float ratio) {
        if (ratio >= 1.0f && ratio - 1.0f > 0.01) {
            scale += 0.04;
        } else if (ratio < 1.0f && ratio - 1.0f < -0.01) {
            scale -= 0.04;
        }

        if (scale < minScale) {
            scale = minScale;
        } else if (scale > 5.0) {
            scale = 5.0;
        }

        // The center is taken once, before the edges move, so the image keeps its ratio.
        int centerX = dstRect.centerX();
        int centerY = dstRect.centerY();
        dstRect.left = (int) (centerX - (bitmapWidth * scale) / 2.0);
        dstRect.right = (int) (centerX + (bitmapWidth * scale) / 2.0);
        dstRect.top = (int) (centerY - (bitmapHeight * scale) / 2.0);
        dstRect.bottom = (int) (centerY + (bitmapHeight * scale) / 2.0);
    }

    /**
     * Resizes the working bitmap to x by y pixels by dividing by its current size: 2000x1000 to
     * 800x400 gives factors 0.4 and 0.4. The step goes into history before flatten bakes it in;
     * flatten throws NullPointerException when no bitmap is loaded.
     */
    public void applyScale(float x, float y) {
        matrix.setScale(x / bitmapWidth, y / bitmapHeight);
        operations.add(new EditOperation(matrix));

        try {
            flatten();
        } catch (NullPointerException ex) {
            throw ex;
        }
    }

    public void setViewSize(int w, int h) {
        viewWidth = w;
        viewHeight = h;
    }

    /**
     * Callers check isEmpty first, because a null or recycled bitmap cannot be drawn.
     */
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, srcRect, dstRect, null);
    }

    public void addOperation(EditOperation op) {
        operations.add(op);
    }

    /**
     * Rebuilds the working bitmap from history, as after an undo. Walking newest first, it
     * preConcats each older matrix onto the newer ones, so the combined matrix applies the oldest
     * transform first; at the nearest source entry it reloads that file and flattens with the
     * combined matrix. With handleFormat, a path ending in png or PNG selects PNG and any other
     * ending selects JPEG.
     */
    public void applyOperations(boolean handleFormat) throws FileNotFoundException {
        boolean first = true;
        matrix = new Matrix();
        // The list is reversed in place; a source that no longer decodes restores it before the
        // throw.
        Collections.reverse(operations);

        for (Iterator it =operations.iterator(); it.hasNext(); ) {
            EditOperation op = (EditOperation) it.next();

            // type 1: matrix operation, type 2: source image
            if (op.getType() == 1) {
                if (first) {
                    matrix = new Matrix(op.getMatrix());
                    first = false;
                } else {
                    matrix.preConcat(op.getMatrix());
                }
            } else if (op.getType() == 2) {
                try {
                    bitmap = loadBitmap(op.getUri().getPath());
                } catch (OutOfMemoryError ex) {
                    throw ex;
                }

                if (handleFormat) {
                    if (op.getUri().getPath().endsWith("png") || op.getUri().getPath().endsWith("PNG")) {
                        isJpeg = false;
                    } else {
                        isJpeg = true;
                    }
                }

                // The working bitmap is left null here, so isEmpty reports true after the throw.
                if (bitmap == null) {
                    Collections.reverse(operations);
                    throw new FileNotFoundException();
                }

                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();

                // A lone source entry needs no transform, so the freshly loaded bitmap is kept
                // without re-encoding.
                if (operations.size() > 1) {
                    try {
                        flatten();
                    } catch (NullPointerException ex) {
                        throw ex;
                    }
                }

                break;
            }
        }

        Collections.reverse(operations);
        fitToView();
    }

    /**
     * originalHeight is the header height after loadBitmap, swapped for turned EXIF images, and
     * the working bitmap height after flatten.
     */
    public boolean isTallerThan(int h) {
        return (originalHeight > h);
    }

    /**
     * Keeps the zoomed image covering the view. An edge that leaves a gap snaps to the view edge;
     * then, on any axis where the scaled image is smaller than the view, the image is centred
     * instead, overriding the snap. Example: in a view 1000 wide, a scaled width of 1500 with left
     * at 100 moves to left 0 and right 1500.
     */
    public void clampPosition() {
        if (dstRect.left > 0) {
            dstRect.left = 0;
            dstRect.right = (int) (bitmapWidth * scale);
        }

        if (viewWidth > dstRect.right) {
            dstRect.right = viewWidth;
            dstRect.left = (int) (viewWidth - bitmapWidth * scale);
        }

        if (dstRect.top > 0) {
            dstRect.top = 0;
            dstRect.bottom = (int) (bitmapHeight * scale);
        }

        if (viewHeight > dstRect.bottom) {
            dstRect.bottom = viewHeight;
            dstRect.top = (int) (viewHeight - bitmapHeight * scale);
        }

        if (viewWidth > bitmapWidth * scale) {
            dstRect.left = (int) ((viewWidth - bitmapWidth * scale) / 2.0);
            dstRect.right = (int) (dstRect.left + bitmapWidth * scale);
        }

        if (viewHeight > bitmapHeight * scale) {
            dstRect.top = (int) ((viewHeight - bitmapHeight * scale) / 2.0);
            dstRect.bottom = (int) (dstRect.top + bitmapHeight * scale);
        }
    }

    /**
     * Scales both axes by h over the current height, keeping aspect: 2000x1000 with h 500 gives
     * 0.5 and 1000x500. The step is recorded in history, then flattened.
     */
    public void scaleUniform(float h) {
        float s = h / bitmapHeight;
        matrix.setScale(s, s);
        operations.add(new EditOperation(matrix));

        try {
            flatten();
        } catch (NullPointerException ex) {
            throw ex;
        }
    }

    public void setQuality(int newQuality) {
        quality = newQuality;
    }

    /**
     * Both sides must be larger: 1000x500 against 800x600 gives false.
     */
    public boolean isLargerThan(int w, int h) {
        return (originalWidth > w && originalHeight > h);
    }

    /**
     * Bakes matrix into the working bitmap and refits it, then round-trips the bitmap through JPEG
     * or PNG encoding. The displayed bitmap therefore shows the encoding result, and fileSizeKb
     * becomes the encoded size: 1536000 bytes give 1500. The new size also becomes originalWidth
     * and originalHeight. Throws NullPointerException when no bitmap is loaded.
     */
    public void flatten() {
        if (bitmap != null) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();

            originalWidth = bitmapWidth;
            originalHeight = bitmapHeight;

            fitToView();

            // Re-encode the image with the selected format and quality.
            ByteArrayOutputStream _os = new ByteArrayOutputStream();

            if (isJpeg) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, _os);
            } else {
                // PNG is lossless, so the quality value has no effect on this branch.
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, _os);
            }

            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }

            bitmap = BitmapFactory.decodeByteArray(
                    _os.toByteArray(), 0, _os.size());
            fileSizeKb = _os.size() / 1024;
        } else {
            throw new NullPointerException();
        }
    }

    /**
     * Moves the on-screen rectangle; only clampPosition applies limits to it.
     */
    public void pan(int dx, int dy) {
        if (dx != 0 || dy != 0) {
            dstRect.offset(dx, dy);
        }
    }

    /**
     * Builds an output bitmap from the source file without touching the working bitmap. Matrices
     * are combined as in applyOperations and applied in one createBitmap to the reloaded image, so
     * flatten's intermediate re-encodes are not repeated. Returns null when there is no source
     * entry or the file does not decode; the history order is restored before returning.
     */
    public Bitmap render() {
        boolean first = true;
        Bitmap bm = null;
        Matrix mat = new Matrix();

        Collections.reverse(operations);

        for (Iterator it =operations.iterator(); it.hasNext(); ) {
            EditOperation op = (EditOperation) it.next();

            if (op.getType() == 1) {
                if (first) {
                    mat = new Matrix(op.getMatrix());
                    first = false;
                } else {
                    mat.preConcat(op.getMatrix());
                }
            } else if (op.getType() == 2) {
                try {
                    bm = loadBitmap(op.getUri().getPath());
                } catch (OutOfMemoryError ex) {
                    throw ex;
                }

                if (bm == null) {
                    try {
                        throw new FileNotFoundException();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                }

                // With no matrix after the source, the loaded bitmap is returned unchanged.
                if (!first) {
                    bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),
                            mat, true);
                }

                break;
            }
        }

        Collections.reverse(operations);

        return bm;
    }

    /**
     * After this call isEmpty is true, so draw must not run until a new bitmap is loaded.
     */
    public void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public boolean isEmpty() {
        return (bitmap == null || bitmap.isRecycled());
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }

    public int getBitmapHeight() {
        return bitmapHeight;
    }

    /**
     * Records a copy of the current matrix; each rotation sets the matrix through getMatrix, calls
     * this, and then flattens.
     */
    public void saveMatrix() {
        operations.add(new EditOperation(matrix));
    }

    /**
     * Removes only the newest entry, and applyOperations must follow to rebuild the bitmap; an
     * empty list throws NoSuchElementException.
     */
    public void undo() {
        operations.removeLast();
    }

    public int getOperationCount() {
        return operations.size();
    }

    /**
     * Returns the live matrix, not a copy.
     */
    public Matrix getMatrix() {
        return matrix;
    }

    public int getFileSizeKb() {
        return fileSizeKb;
    }

    public int getOriginalWidth() {
        return originalWidth;
    }

    public int getOriginalHeight() {
        return originalHeight;
    }

    /**
     * Sets the format for the next flatten; applyOperations with handleFormat overrides it from
     * the source file's extension.
     */
    public void usePng() {
        isJpeg = false;
    }

    public void useJpeg() {
        isJpeg = true;
    }

    public boolean isJpeg() {
        return isJpeg;
    }

    public int getQuality() {
        return quality;
    }
}
