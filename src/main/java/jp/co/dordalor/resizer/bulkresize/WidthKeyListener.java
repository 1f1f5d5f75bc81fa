/*
 * Commits the width field through applyWidth when Enter is pressed down.
 */
package jp.co.dordalor.resizer.bulkresize;

import android.view.KeyEvent;
import android.view.View;

class WidthKeyListener implements View.OnKeyListener {
    final SizeSelect activity;
    WidthKeyListener(SizeSelect a) { activity = a;}
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER)){
            activity.applyWidth(v);
        }
        // Returning false leaves the key event unconsumed, so the field still gets its normal
        // Enter handling.
        return false;
    }
}
