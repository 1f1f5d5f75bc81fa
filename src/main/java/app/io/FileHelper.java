/*
 * Wraps java.io.File for two path operations: checking whether a path exists, and creating a
 * directory along with any missing parent directories.
 */
package app.io;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class FileHelper {

	private ByteArrayOutputStream outputStream = null;
	private byte[] readBuffer = new byte[1024];

	private String content = "";

	public boolean fileExists(String path) {
		File file = new File(path);
		return file.exists();
	}

	public boolean makeDirectories(String path) {
		File f = new File(path);
		return f.mkdirs();
	}
}
