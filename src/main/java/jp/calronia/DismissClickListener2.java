package jp.calronia;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
    final AdDialog dialog;

    DismissClickListener2(AdDialog dialog) {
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
