/*
 * Keeps a single button checked in a DeepRadioGroup: a newly checked button unchecks the one
 * stored in checkedId, then becomes the new checkedId.
 */
package jp.co.dordalor.resizer;

import android.widget.CompoundButton;

class CheckedChangeListener
        implements CompoundButton.OnCheckedChangeListener {
    final DeepRadioGroup group;

    CheckedChangeListener(DeepRadioGroup group) {
        this.group = group;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // prevents from calling this function from setChecked
        if (!group.ignoreCheckedChange) {
            // setButtonChecked fires this listener again for the old button, and the flag turns
            // that nested call into a no-op; a checkedId of -1 means no button was checked yet.
            group.ignoreCheckedChange = true;

            if (group.checkedId != -1) {
                group.setButtonChecked(group.checkedId, false);
            }

            group.ignoreCheckedChange = false;

            group.setCheckedId(buttonView.getId());
        }
    }
}
