/*
 * Custom view for the crop screen. Nothing shows until setImage is called; before that, drawing
 * and touches are ignored. The crop rectangle is kept in image pixels and mapped to the screen by
 * toView, which fits the image centred at the scale from scale(). A touch picks a mode with hit at
 * the press. Each move then converts the finger's screen delta to image pixels and either shifts
 * or resizes the rectangle, kept inside the image.
 */
package jp.co.dordalor.resizer.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the image fitted to the view with the crop rectangle. Dragging inside the rectangle moves
 * it, dragging a corner resizes it; a square rectangle stays square.
 */
public class CropView extends View {
	/**
	 * Smallest side, in image pixels, that a corner drag shrinks to, unless the image edge leaves
	 * less room.
	 */
	private static final int MIN_SIZE = 8;
	private Bitmap bitmap;
	private boolean square;
	/** The rectangle in image pixels. */
	private final Rect crop = new Rect();
	private final Paint paint = new Paint();
	/** -1: nothing, 0: move, 1..4: corner left-top, right-top, left-bottom, right-bottom. */
	private int mode = -1;
	private float lastX;
	private float lastY;

	public CropView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void setImage(Bitmap bitmap, boolean square) {
		this.bitmap = bitmap;
		this.square = square;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// The largest rectangle of the aspect, centred.
		int cw = square ? Math.min(w, h) : w;
		int ch = square ? Math.min(w, h) : h;
		// For example, a 400x300 image with square set gives 300x300 from (50,0) to (350,300);
		// without square, the rectangle is the whole image.
		crop.set((w - cw) / 2, (h - ch) / 2, (w - cw) / 2 + cw, (h - ch) / 2 + ch);
		invalidate();
	}

	Rect getCropRect() {
		return new Rect(crop);
	}

	/**
	 * The fit scale is the smaller of the width and height ratios, so the whole image shows, e.g.
	 * a 1000x500 view and a 400x300 image give min(2.5, 1.667) = 1.667.
	 */
	private float scale() {
		return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
	}

	private RectF toView(Rect r) {
		float s = scale();
		// These offsets centre the scaled image; with the numbers above, the left margin is
		// (1000-666.7)/2 = 166.7 and the top is 0.
		float left = (getWidth() - bitmap.getWidth() * s) / 2;
		float top = (getHeight() - bitmap.getHeight() * s) / 2;
		return new RectF(left + r.left * s, top + r.top * s, left + r.right * s, top + r.bottom * s);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		canvas.drawColor(Color.BLACK);
		// A null source rect draws the whole bitmap into the fitted destination.
		canvas.drawBitmap(bitmap, null, toView(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight())), null);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(Color.rgb(0xff, 0xa0, 0x00));
		canvas.drawRect(toView(crop), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The mode is fixed at the press and kept for the whole drag.
			mode = hit(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			// Dividing the screen delta by the scale gives image pixels, e.g. 10 px at scale 1.667
			// moves 6; a move of under half an image pixel in one event rounds to 0.
			int dx = Math.round((x - lastX) / scale());
			int dy = Math.round((y - lastY) / scale());
			if (mode == 0) {
				move(dx, dy);
			} else if (mode > 0) {
				resize(dx, dy);
			}
			invalidate();
			break;
		// Up, cancel and any other action end the drag.
		default:
			mode = -1;
		}
		// Stored on every event, including the press, so the first move measures from the
		// touch-down point.
		lastX = x;
		lastY = y;
		return true;
	}

	private int hit(float x, float y) {
		RectF r = toView(crop);
		// Corners accept touches within 24 dp on each axis and are checked before the inside, so a
		// corner wins even inside the rectangle.
		float slop = 24 * getResources().getDisplayMetrics().density;
		float[][] corners = { { r.left, r.top }, { r.right, r.top }, { r.left, r.bottom }, { r.right, r.bottom } };
		for (int i = 0; i < corners.length; i++) {
			if (Math.abs(x - corners[i][0]) <= slop && Math.abs(y - corners[i][1]) <= slop) {
				// Indexes 0..3 map to modes 1..4 in the corner order listed on mode.
				return i + 1;
			}
		}
		return r.contains(x, y) ? 0 : -1;
	}

	private void move(int dx, int dy) {
		// Clamps so the rectangle stays within the image, e.g. with left at 10, a dx of -25 moves
		// it only by -10.
		dx = Math.max(-crop.left, Math.min(dx, bitmap.getWidth() - crop.right));
		dy = Math.max(-crop.top, Math.min(dy, bitmap.getHeight() - crop.bottom));
		crop.offset(dx, dy);
	}

	private void resize(int dx, int dy) {
		boolean left = mode == 1 || mode == 3;
		boolean top = mode == 1 || mode == 2;
		// The opposite corner stays; the dragged one follows the finger inside the image.
		int anchorX = left ? crop.right : crop.left;
		int anchorY = top ? crop.bottom : crop.top;
		// Dragging a left or top corner outward gives a negative delta, so the delta is negated to
		// grow the size.
		int w = Math.max(MIN_SIZE, crop.width() + (left ? -dx : dx));
		int h = Math.max(MIN_SIZE, crop.height() + (top ? -dy : dy));
		// Caps the size at the room between the anchor and the image edge, which can be below
		// MIN_SIZE when the anchor is near that edge.
		w = Math.min(w, left ? anchorX : bitmap.getWidth() - anchorX);
		h = Math.min(h, top ? anchorY : bitmap.getHeight() - anchorY);
		if (square) {
			// In square mode both sides take the smaller one, so the rectangle stays inside the
			// image on both axes.
			w = h = Math.min(w, h);
		}
		crop.set(left ? anchorX - w : anchorX, top ? anchorY - h : anchorY,
				left ? anchorX : anchorX + w, top ? anchorY : anchorY + h);
	}
}
