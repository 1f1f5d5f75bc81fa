/*
 * Commits the percent field through applyPercent when Enter is pressed down.
 */
package jp.co.dordalor.resizer.bulkresize;

import android.view.KeyEvent;
import android.view.View;

class PercentKeyListener  implements View.OnKeyListener {
    final SizeSelect activity;
    PercentKeyListener(SizeSelect a) { activity = a;}
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER)){
            activity.applyPercent(v);
        }
        // Returning false leaves the key event unconsumed, so the field still gets its normal
        // Enter handling.
        return false;
    }
}
