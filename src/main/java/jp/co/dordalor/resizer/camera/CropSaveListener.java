/*
 * Save button handler that leaves cropping, writing and finishing to CropImage.save.
 */
package jp.co.dordalor.resizer.camera;

import android.view.View;

class CropSaveListener implements View.OnClickListener {
	final CropImage activity;

	CropSaveListener(CropImage activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.save();
	}
}
