/*
 * One history entry for ImageEditor: either a copied transform matrix or a source image path, told
 * apart by getType.
 */
package jp.co.dordalor.resizer;

import android.graphics.Matrix;
import android.net.Uri;

public class EditOperation {
    private Matrix matrix;
    private Uri uri;

    public EditOperation(Matrix mat) {
        // Copied, so later changes to ImageEditor's shared matrix leave this entry unchanged.
        matrix = new Matrix(mat);
    }

    public EditOperation(Uri ur) {
        uri = Uri.parse(ur.getPath());
    }

    // 1: matrix operation, 2: source image uri
    public int getType() {
        return (matrix != null) ? 1 : 2;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public Uri getUri() {
        return uri;
    }
}
