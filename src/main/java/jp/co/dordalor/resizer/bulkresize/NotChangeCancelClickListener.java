/*
 * Closes the keep-original-size dialog, which SizeSelect shows under id 2, when its cancel button
 * is clicked.
 */
package jp.co.dordalor.resizer.bulkresize;

import android.view.View;

class NotChangeCancelClickListener implements View.OnClickListener {
    final SizeSelect activity;
    NotChangeCancelClickListener(SizeSelect a) {
        activity = a;
    }

    public void onClick(View v){
        activity.dismissDialog(2);
    }
}
