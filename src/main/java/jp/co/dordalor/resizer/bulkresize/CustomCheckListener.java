/*
 * Reacts to the keep-aspect checkbox in the custom-size dialog by writing the activity's shared
 * size fields and updating its percent and height inputs to match.
 */
package jp.co.dordalor.resizer.bulkresize;

import android.widget.CompoundButton;

class CustomCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SizeSelect activity;
    CustomCheckListener(SizeSelect a) { activity = a;}
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.keepAspect = isChecked;
        // While unchecked, percent is set to 0 and its field is cleared and disabled, so only
        // width and height can be edited.
        if(!isChecked){
            activity.percent = 0;
            activity.percentText.setText("");
            activity.percentText.setEnabled(false);
        }else{
            // When checked again, percent and height are derived from the current width. For
            // example, width 800 of an original 1600x1200 gives 50 percent and height 600.
            activity.percent = (int) (((double) activity.width/activity.originalWidth) * 100);
            activity.percentText.setText(String.valueOf(activity.percent));
            activity.height = (int) (((double) activity.width/activity.originalWidth) * activity.originalHeight);
            activity.heightText.setText(String.valueOf(activity.height));
            activity.percentText.setEnabled(true);
        }
    }
}
