/*
 * Forwards a click on the dialog's link button to the dialog's listener as the ad link; with no
 * listener the click does nothing.
 */
package jp.calronia;

import android.view.View;

class LinkClickListener implements View.OnClickListener {
    final AdDialog dialog;
    private final String link;

    LinkClickListener(AdDialog dialog, String link) {
        super();
        this.dialog = dialog;
        this.link = link;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onUrlSelected(link);
        }
    }
}
