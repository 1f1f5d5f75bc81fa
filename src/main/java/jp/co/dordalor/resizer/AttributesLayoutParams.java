/*
 * LinearLayout layout parameters that let XML leave out layout_width or layout_height; a missing
 * one becomes WRAP_CONTENT.
 */
package jp.co.dordalor.resizer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AttributesLayoutParams extends LinearLayout.LayoutParams {
    public AttributesLayoutParams(int width, int height) {
        super(width, height);
    }

    public AttributesLayoutParams(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    @Override
    protected void setBaseAttributes(TypedArray a,
                                     int widthAttr,
                                     int heightAttr) {
        // A dimension is read only when present, which avoids the error the two-argument
        // getLayoutDimension raises for an absent attribute; present values such as match_parent
        // are used as written.
        if (a.hasValue(widthAttr)) {
            width = a.getLayoutDimension(widthAttr, "layout_width");
        } else {
            width = WRAP_CONTENT;
        }

        if (a.hasValue(heightAttr)) {
            height = a.getLayoutDimension(heightAttr, "layout_height");
        } else {
            height = WRAP_CONTENT;
        }
    }
}
