/*
 * Click handler that closes the quality dialog of the SettingPreference it was built with; that
 * dialog must exist when the click arrives.
 */
package jp.co.dordalor.resizer;

import android.view.View;

class QualityDialogDismissListener
        implements View.OnClickListener {
    final SettingPreference preference;

    QualityDialogDismissListener(SettingPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(View v) {
        preference.qualityDialog.dismiss();
    }
}
