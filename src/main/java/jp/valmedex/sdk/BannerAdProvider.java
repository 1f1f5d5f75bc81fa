/*
 * Ad provider that puts a fixed placeholder view in a banner container and does nothing on start
 * or stop.
 */
package jp.valmedex.sdk;

import android.content.Context;
import android.view.View;

/**
 * Implementation of {@link AdProvider} that shows a placeholder view.
 */
public class BannerAdProvider extends AdProvider {
    public View createView (Context context) {
        return new PlaceholderView (context);
    }

    @Override
    public AdViewContainer createContainer (Context context) {
        return new BannerContainer (createView (context));
    }

    @Override
    public void onStart () {}

    @Override
    public void onStop () {}
}
