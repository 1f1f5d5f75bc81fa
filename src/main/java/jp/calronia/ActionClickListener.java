/*
 * Click handler for the dialog's action button: it dismisses the dialog first, then forwards the
 * click to the dialog's listener if one is set.
 */
package jp.calronia;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final AdDialog dialog;

    ActionClickListener(AdDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        if (dialog.listener != null) {
            dialog.listener.onActionClick(v);
        }
    }
}
