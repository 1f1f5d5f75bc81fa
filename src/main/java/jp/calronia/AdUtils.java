/*
 * Reads and writes the cached ad in the app's private file storage: a Serializable object through
 * Java serialization, and a Bitmap compressed to a given format. Every method catches its I/O
 * failures and at most logs them. Loaders therefore return null for a missing, corrupt or
 * unreadable file, and savers may leave a file missing or partial.
 */
package jp.calronia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;

/**
 * ファイル入出力ユーティリティ.
 * 
 */
final class AdUtils {
	
	/**
	 * Bitmap保存.
	 * @param context Context
	 * @param bitmap bitmap
	 * @param out output
	 * @param format format
	 */
	public static void saveBitmap(Context context, Bitmap bitmap, String out, Bitmap.CompressFormat format) {
		// 保存
		if (bitmap == null) {
			// A null bitmap writes nothing and leaves any existing file in place.
			return;
		}

		FileOutputStream fl = null;
		try {
			// MODE_PRIVATE truncates an existing file of the same name, so the new image replaces
			// the old one.
			fl = context.openFileOutput(out, Context.MODE_PRIVATE);
			// Quality 100 is ignored for PNG, which is lossless. The bitmap is recycled right
			// after, so callers cannot draw it again.
			bitmap.compress(format, 100, fl);
			bitmap.recycle();
			
		} catch (FileNotFoundException e) {
			Log.i(AdManager.tag, "file not found");
			
		} finally {
			if (fl != null) {
				try {
					fl.close();
				} catch (IOException e) {
					Log.i(AdManager.tag, "save error");
				}
			}
		}
	}
	
	/**
	 * Bitmapロード.
	 * @param context Context
	 * @param param param
	 * @return b
	 */
	public static Bitmap loadBitmap(Context context, String param) {
		Bitmap bitmap = null;
		FileInputStream fs = null;
		try {
			fs = context.openFileInput(param);
			// decodeStream returns null for undecodable data, which callers cannot tell apart from
			// a missing file.
			bitmap = BitmapFactory.decodeStream(fs);
			
		} catch (FileNotFoundException e) {
			bitmap = null;
			
		} finally {
			if (fs != null) {
				try {
					fs.close();
				} catch (IOException e) {
					Log.i(AdManager.tag, "load error");
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * Object読み込み.
	 * @param context Context
	 * @param filename filename
	 * @return data
	 */
	public static Object loadObject(Context context, String filename) {
		Object data = null;
		ObjectInputStream objectIn = null;
		FileInputStream fileIn = null;

		// The inner try handles read errors and the outer finally closes the streams either way.
		// StreamCorruptedException extends IOException, so it must be caught first to compile.
		try {
			try {
				fileIn = context.openFileInput(filename);
				objectIn = new ObjectInputStream(fileIn);
				// Returns whatever was stored, so callers must cast and check the type themselves.
				data = objectIn.readObject();
				
			} catch (StreamCorruptedException e) {
				Log.i(AdManager.tag, "load error");
				
			} catch (FileNotFoundException e) {
				// 保存データなし
				
			} catch (IOException e) {
				Log.i(AdManager.tag, "load error");
				
			} catch (ClassNotFoundException e) {
				Log.i(AdManager.tag, "load error");
			}
		} finally {
			if (objectIn != null) {
				try {
					objectIn.close();
				} catch (IOException e) {
					Log.i(AdManager.tag, "load error");
				}
			}
			if (fileIn != null) {
				try {
					fileIn.close();
				} catch (IOException e) {
					Log.i(AdManager.tag, "load error");
				}
			}
		}
		return data;
	}
	
	/**
	 * Object保存.
	 * @param context Context
	 * @param data data
	 * @param filename filename
	 */
	public static void saveObject(Context context, Serializable data, String filename) {
		// Null data writes nothing and keeps any previous file.
		if (data == null) {
			return;
		}

		FileOutputStream fileOut = null;
		ObjectOutputStream objectOut = null;

		try {
			// MODE_PRIVATE truncates any existing file, so the new object replaces the old one.
			fileOut = context.openFileOutput(filename, Context.MODE_PRIVATE);
			objectOut = new ObjectOutputStream(fileOut);
			objectOut.writeObject(data);
			
		} catch (FileNotFoundException e) {
			Log.i(AdManager.tag, "file not found");
			
		} catch (IOException e) {
			Log.i(AdManager.tag, "save error");
			
		} finally {
			if (fileOut != null) {
				try {
					fileOut.close();
				} catch (IOException e) {
					Log.i(AdManager.tag, "save error");
				}
			}
			if (objectOut != null) {
				try {
					objectOut.close();
				} catch (Exception e) {
					Log.i(AdManager.tag, "save error");
				}
			}
		}
	}
}
