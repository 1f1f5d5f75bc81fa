package jp.co.dordalor.resizer.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;

import java.io.FileOutputStream;
import java.io.IOException;

import jp.co.dordalor.resizer.R;

/**
 * Crops the image given as the Intent's data to a rectangle the user moves and resizes, writes it
 * to the "output" Uri in "outputFormat" and returns that Uri as the result Intent's action.
 * "aspectX"/"aspectY" keep the rectangle square. Back and cancel return RESULT_CANCELED.
 */
public class CropImage extends Activity {
	CropView cropView;
	private Bitmap bitmap;
	private Uri outputUri;
	private String outputFormat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image);
		Intent intent = getIntent();
		outputUri = (Uri) intent.getParcelableExtra("output");
		outputFormat = intent.getStringExtra("outputFormat");
		boolean square = intent.hasExtra("aspectX") && intent.hasExtra("aspectY");
		// getPath() is opened as a file path, so the data Uri must name a local file.
		bitmap = BitmapFactory.decodeFile(intent.getData().getPath());
		// An image that cannot be decoded finishes at once, leaving the default RESULT_CANCELED.
		if (bitmap == null) {
			finish();
			return;
		}
		cropView = (CropView) findViewById(R.id.crop_view);
		cropView.setImage(bitmap, square);
		((Button) findViewById(R.id.crop_save_button)).setOnClickListener(new CropSaveListener(this));
		((Button) findViewById(R.id.crop_cancel_button)).setOnClickListener(new CropCancelListener(this));
	}

	/** Writes the rectangle to the output and finishes with RESULT_OK. */
	void save() {
		android.graphics.Rect rect = cropView.getCropRect();
		// The rectangle is already in image pixels, so it cuts straight from the full bitmap.
		Bitmap cropped = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(outputUri.getPath());
			// Always quality 100. Any outputFormat other than exactly "PNG", null included, gives
			// JPEG.
			cropped.compress("PNG".equals(outputFormat) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
			// The output Uri goes back as the result Intent's action string, not as its data.
			setResult(RESULT_OK, new Intent(outputUri.toString()));
		} catch (IOException e) {
			setResult(RESULT_CANCELED);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Finishes after a failed write too, then with RESULT_CANCELED.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null) {
			bitmap.recycle();
		}
	}
}
