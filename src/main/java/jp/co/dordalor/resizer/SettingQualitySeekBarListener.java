/*
 * Saves the seek bar position as the save quality on every change, including each step of a drag.
 * It updates both quality labels and commits save_image_quality_key; the touch callbacks do
 * nothing.
 */
package jp.co.dordalor.resizer;

import android.widget.SeekBar;

class SettingQualitySeekBarListener
        implements SeekBar.OnSeekBarChangeListener {
    final SettingPreference preference;

    SettingQualitySeekBarListener(SettingPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        preference.quality = progress;

        // A quality of 0 is raised to 1 and the bar moved to match, so dragging to 0 shows and
        // stores 1; setProgress calls this listener again with 1, which stores the same value.
        if (preference.quality <= 0) {
            preference.quality = 1;
            preference.qualitySeekBar.setProgress(preference.quality);
        }

        preference.qualityNowText.setText(String.valueOf(preference.quality));
        preference.qualityMessageText.setText(String.format(preference.getResources().getString(
                R.string.setting_quality_message), preference.quality));
        preference.preferencesEditor = preference.preferences.edit();
        preference.preferencesEditor.putInt("save_image_quality_key",
                preference.quality);
        preference.preferencesEditor.commit();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
