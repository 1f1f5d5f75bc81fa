/*
 * Click handler that closes the format dialog of the SettingPreference it was built with; that
 * dialog must exist when the click arrives.
 */
package jp.co.dordalor.resizer;

import android.view.View;

class FormatDialogDismissListener
        implements View.OnClickListener {
    final SettingPreference preference;

    FormatDialogDismissListener(SettingPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(View v) {
        preference.formatDialog.dismiss();
    }
}
