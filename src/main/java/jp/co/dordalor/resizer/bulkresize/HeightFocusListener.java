/*
 * Commits the typed height through applyHeight when the height field loses focus.
 */
package jp.co.dordalor.resizer.bulkresize;

import android.view.View;

class HeightFocusListener implements View.OnFocusChangeListener {
    final SizeSelect activity;
    HeightFocusListener(SizeSelect a) { activity = a;}
    public void onFocusChange(View v, boolean hasFocus){
        if(!hasFocus){
            activity.applyHeight(v);
        }
    }
}
