/*
 * Stores the chosen save format when the format radio group changes. The jpg button maps to index
 * 0 and the png button to index 1; the message text is then refreshed and the index committed
 * under save_image_format_key.
 */
package jp.co.dordalor.resizer;

class SettingFormatSelectListener
        implements OnRadioSelectedListener {
    final SettingPreference preference;

    SettingFormatSelectListener(SettingPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onRadioSelected(DeepRadioGroup group, int checkedId) {
        if (checkedId == R.id.setting_format_radio_jpg) {
            preference.formatIndex = 0;
            preference.format = "jpg";
        } else if (checkedId == R.id.setting_format_radio_png) {
            preference.formatIndex = 1;
            preference.format = "png";
        }

        // An unknown id keeps the previous format, but the message is still rewritten and the old
        // index committed again; commit writes synchronously on the calling thread.
        preference.formatMessageText.setText(String.format(preference.getResources().getString(
                R.string.setting_format_message), preference.format));
        preference.preferencesEditor = preference.preferences.edit();
        preference.preferencesEditor.putInt("save_image_format_key",
                preference.formatIndex);
        preference.preferencesEditor.commit();

    }
}
