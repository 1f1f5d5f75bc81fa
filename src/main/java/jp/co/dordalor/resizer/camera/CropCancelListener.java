/*
 * Cancel button handler for the crop screen: it sets RESULT_CANCELED and closes the activity, so
 * the caller gets no output.
 */
package jp.co.dordalor.resizer.camera;

import android.app.Activity;
import android.view.View;

class CropCancelListener implements View.OnClickListener {
	final CropImage activity;

	CropCancelListener(CropImage activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
