/*
 * Layout shown instead of a real ad: a tinted background from ColorTheme and a white, centered
 * title filling the whole view.
 */
package jp.valmedex.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PlaceholderView extends RelativeLayout {
    public PlaceholderView(Context context) {
        super(context);
        initLayout();
    }

    protected void initLayout() {
        this.setBackgroundColor(ColorTheme.getBackgroundColor());
        View title = createTitleView();
        // Filling both directions and centering the text keeps the title in the middle of however
        // large the banner is.
        addView (title, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    }

    protected TextView createTitleView() {
        TextView text = new TextView(getContext());
        // The title is the simple class name of AdView, which is the text "AdView", marking where
        // the ad view appears.
        text.setText(AdView.class.getSimpleName());
        text.setTextSize(20);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        return text;
    }

}
