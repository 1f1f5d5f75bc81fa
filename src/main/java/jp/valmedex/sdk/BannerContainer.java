/*
 * Banner container; it adds only a public constructor to AdViewContainer.
 */
package jp.valmedex.sdk;

import android.view.View;

public class BannerContainer extends AdViewContainer {
    public BannerContainer (View view) {
        super (view);
    }
}
