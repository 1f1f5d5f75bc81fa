/*
 * Copies every seek bar progress change, whether made by the user or by code, into the owner's
 * quality and shows it as text; touch tracking is ignored.
 */
package jp.co.dordalor.resizer.bulkresize;

import android.widget.SeekBar;

class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {

	final SaveSetting owner;
	

    SeekBarProgressListener(SaveSetting owner) {
    	this.owner = owner;
    }
    
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		owner.quality = progress;
		owner.qualityValue.setText(String.valueOf(owner.quality));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
