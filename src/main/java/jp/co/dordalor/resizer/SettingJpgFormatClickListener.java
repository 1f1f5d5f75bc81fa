/*
 * Click handler that selects JPEG: it checks the jpg radio button and stores index 0 and "jpg",
 * the same values SettingFormatSelectListener stores for that button. It then refreshes the
 * message and commits save_image_format_key.
 */
package jp.co.dordalor.resizer;

import android.view.View;

class SettingJpgFormatClickListener
        implements View.OnClickListener {
    final SettingPreference preference;

    SettingJpgFormatClickListener(SettingPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(View v) {
        preference.formatRadioGroup.check(R.id.setting_format_radio_jpg);
        preference.formatIndex = 0;
        preference.format = "jpg";
        preference.formatMessageText.setText(String.format(preference.getResources().getString(
                R.string.setting_format_message), preference.format));
        preference.preferencesEditor = preference.preferences.edit();
        preference.preferencesEditor.putInt("save_image_format_key",
                preference.formatIndex);
        preference.preferencesEditor.commit();
    }
}
