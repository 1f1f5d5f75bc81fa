/*
 * Keeps a DeepRadioGroup exclusive: when a button becomes checked, the button whose id is in
 * checkedId is unchecked and the new id replaces it.
 */
package jp.co.dordalor.resizer;

import android.widget.RadioButton;

/** チェックされたボタン以外のチェックをグループ内で外す */
class CheckedStateTracker implements ButtonCheckListener {
	final DeepRadioGroup group;

	CheckedStateTracker(DeepRadioGroup group) {
		this.group = group;
	}

	@Override
	public void onChecked(RadioButton buttonView) {
		if (buttonView.isChecked()) {
			// The flag covers only the group's own uncheck and is lowered before setCheckedId
			// notifies the listener.
			group.ignoreCheckedChange = true;
			if (group.checkedId != -1) {
				group.setButtonChecked(group.checkedId, false);
			}

			group.ignoreCheckedChange = false;
			group.setCheckedId(buttonView.getId());
		}
	}
}
