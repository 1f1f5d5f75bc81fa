/*
 * Shows an ad in a dialog with no title that touching the background does not close. Buttons with
 * view ids 1, 2 and 3 are wired to click listeners that report back to the DialogLayout given at
 * construction. showAd must run after construction, because it sets the content view that these id
 * lookups search. The listener classes read the package-visible listener field to forward clicks.
 */
package jp.calronia;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Window;
import android.widget.Button;

/**
 * 広告表示ダイアログ.
 * 
 */
class AdDialog extends Dialog {
    /**
     * DismissClickListener and LinkClickListener skip their callback when this is null, so a
     * dismiss still happens but a link click does nothing.
     */
    DialogLayout listener = null;


    /**
     * Constructor.
     * @param context Context
     * @param listener listener
     */
    public AdDialog(Context context, DialogLayout listener) {
        super(context);
        this.listener = listener;
        
        // タイトル非表示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // 背景をタッチしてもダイアログを閉じない
        setCancelable(false);
    }

    private void bindPrimaryButton() {
        // A lookup returns null when the built content has no view with that id, so a layout may
        // leave out any of the three buttons without a crash.
        Button cancel = (Button)findViewById(3);
        if (cancel != null) {
            cancel.setOnClickListener(new DismissClickListener(this));
        }
    }

    private boolean isAppType(String type) {
        return "APP".equals(type);
    }

    private void bindSecondaryButton() {
        // アプリ終了
        Button close = (Button)findViewById(2);
        if (close != null) {
            close.setOnClickListener(new ActionClickListener(this));
        }
    }

    private void bindLinkButton(String url) {
        Button link = (Button)findViewById(1);
        if (link != null) {
            link.setOnClickListener(new LinkClickListener(this, url));
        }
    }

    /**
     * 広告表示.
     * 
     * @param context Context
     * @param ad 広告データ
     * @param bitmap 広告画像
     * @param adLayout レイアウト
     */
    public void showAd(Context context, AdData ad, Bitmap bitmap, BaseAdLayout adLayout) {
        // With no ad data the content is built as the "APP" type. Only a non-null ad whose type is
        // something else, for example "WEB", passes false.
        boolean isAppType = true;
        if (ad != null) {
            isAppType = isAppType(ad.getType());
        }
        setContentView(adLayout.buildContent(context, bitmap, isAppType));

        bindPrimaryButton();

        // Without ad data the link button gets no click listener.
        if (ad != null) {
            bindLinkButton(ad.getLink());
        }

        bindSecondaryButton();
    }
}
