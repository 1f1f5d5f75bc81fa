/*
 * Closes the custom-size dialog, which SizeSelect shows under id 1, when its cancel button is
 * clicked.
 */
package jp.co.dordalor.resizer.bulkresize;

import android.view.View;

class CustomCancelClickListener implements View.OnClickListener {
    final SizeSelect activity;
    CustomCancelClickListener(SizeSelect a) { activity = a;}
    public void onClick(View v) {
        activity.dismissDialog(1);
    }
}
