/*
 * Click handler that selects PNG: it checks the png radio button and stores index 1 and "png", the
 * same values SettingFormatSelectListener stores for that button. It then refreshes the message
 * and commits save_image_format_key.
 */
package jp.co.dordalor.resizer;

import android.view.View;

class SettingPngFormatClickListener
        implements View.OnClickListener {
    final SettingPreference preference;

    SettingPngFormatClickListener(SettingPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(View v) {
        preference.formatRadioGroup.check(R.id.setting_format_radio_png);
        preference.formatIndex = 1;
        preference.format = "png";
        preference.formatMessageText.setText(String.format(preference.getResources().getString(
                R.string.setting_format_message), preference.format));
        preference.preferencesEditor = preference.preferences.edit();
        preference.preferencesEditor.putInt("save_image_format_key",
                preference.formatIndex);
        preference.preferencesEditor.commit();
    }
}
