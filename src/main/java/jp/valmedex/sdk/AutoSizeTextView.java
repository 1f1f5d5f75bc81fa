package jp.valmedex.sdk;

import android.content.Context;
import android.text.TextPaint;
import android.widget.TextView;

class AutoSizeTextView extends TextView {
	private float minTextSize = 9;
	private float maxTextSize = 20;
	
	public AutoSizeTextView(Context context) {
		super(context);
	}
	
	private void fitTextToWidth(String text, int width) {
		// skip if width is not yet determined
		if (width <= 0) return;

		float trySize = maxTextSize;
		// Measured from the size it tries, not the last size set.
		setTextSize(trySize);
		TextPaint paint = getPaint();
		
		// Calculate available text width based on padding
		int availableWidth = width - getPaddingLeft() - getPaddingRight();
		
		// The size shrinks one unit at a time and is remeasured after each setTextSize, never
		// going below minTextSize. With width 300 and padding 10 on each side, text must fit in
		// 280.
		while ((trySize > minTextSize) && (paint.measureText(text) > availableWidth)) {
			trySize--;
			if (trySize <= minTextSize) {
				trySize = minTextSize;
				break;
			}

			setTextSize(trySize);
		}
		
		setTextSize(trySize);
	}
	
	/**
	 * Sets the text to be displayed
	 * @param text Text to display
	 */
	public void setAutoText(String text) {
		// The size is reset to the maximum first, so an earlier shrink does not cap the size for
		// new text.
		setTextSize(maxTextSize);
		super.setText(text);
		fitTextToWidth(text, getWidth());
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Only width changes trigger refitting; height changes are ignored.
		if (w != oldw) {
			fitTextToWidth(getText().toString(), w);
		}
	}
}
