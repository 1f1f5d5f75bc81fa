/*
 * Dismisses the ad dialog on click, then, if a listener is set, reports the cancel to it.
 */
package jp.calronia;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final AdDialog dialog;

    DismissClickListener(AdDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
     
        if (dialog.listener != null) {
            dialog.listener.onCancelClick(v);
        }
    }
}
