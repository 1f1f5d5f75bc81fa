/*
 * Commits the typed width through applyWidth when the width field loses focus.
 */
package jp.co.dordalor.resizer.bulkresize;

import android.view.View;

class WidthFocusListener implements View.OnFocusChangeListener {
    final SizeSelect activity;
    WidthFocusListener(SizeSelect a) { activity = a;}
    public void onFocusChange(View v, boolean hasFocus){
        if(!hasFocus){
            activity.applyWidth(v);
        }
    }
}
