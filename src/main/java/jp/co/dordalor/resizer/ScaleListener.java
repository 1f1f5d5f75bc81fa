package jp.co.dordalor.resizer;

import android.view.ScaleGestureDetector;

/**
 * Zooms the editor's image by the pinch; Edit.onTouchEvent holds renderLock around the detector.
 */
class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	final Edit edit;

	ScaleListener(Edit edit) {
		this.edit = edit;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		edit.imageEditor.adjustZoom(detector.getScaleFactor());
		// Clamped after every zoom step, so the position is checked against the new zoom.
		edit.imageEditor.clampPosition();
		// True makes the next scale factor relative to this step, so each call applies only the
		// change.
		return true;
	}
}
