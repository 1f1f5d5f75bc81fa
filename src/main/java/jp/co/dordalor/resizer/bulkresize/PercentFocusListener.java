/*
 * Commits the typed percent through applyPercent when the percent field loses focus.
 */
package jp.co.dordalor.resizer.bulkresize;

import android.view.View;

class PercentFocusListener implements View.OnFocusChangeListener {
    final SizeSelect activity;
    PercentFocusListener(SizeSelect a) { activity = a;}
    public void onFocusChange(View v, boolean hasFocus){
        if(!hasFocus){
            activity.applyPercent(v);
        }
    }
}
