package com.calnodor.replacer;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers for the replacement: UTF-8 text in and out, and the plain path behind a picked URI.
 */
public class FileUtil
{
	public static String readFile(String path) throws IOException
	{
		File file = new File(path);
		// The buffer gets exactly file.length() bytes. A file that shrinks before readFully is
		// done makes it throw EOFException.
		byte[] data = new byte[(int) file.length()];
		try (DataInputStream in = new DataInputStream(new FileInputStream(file)))
		{
			in.readFully(data);
		}
		// The bytes are decoded as UTF-8 whatever encoding the file really has.
		return new String(data, "UTF-8");
	}

	public static void writeFile(String path, String text) throws IOException
	{
		// FileOutputStream truncates an existing file, so the new text replaces the old instead of
		// being appended.
		try (FileOutputStream out = new FileOutputStream(path))
		{
			out.write(text.getBytes("UTF-8"));
		}
	}

	public static boolean isDirectory(String path)
	{
		return new File(path).isDirectory();
	}

	/**
	 * Only tells a regular file; the name pattern from the file-types field is applied by ReplaceTask.
	 */
	public static boolean matchesFileType(String path)
	{
		// isFile gives false for directories and for paths that do not exist.
		return new File(path).isFile();
	}

	public static String getStorageRoot()
	{
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * A document or tree URI of the external storage provider ends in an id such as
	 * "primary:Docs/a.txt", which gives the storage root plus "/Docs/a.txt"; any other URI gives
	 * its own path.
	 */
	public static String getPathFromUri(Context context, Uri uri)
	{
		if ("com.android.externalstorage.documents".equals(uri.getAuthority()))
		{
			String id = uri.getLastPathSegment();
			// Without a colon, indexOf gives -1, and -1 + 1 = 0 keeps the whole id.
			return getStorageRoot() + "/" + id.substring(id.indexOf(':') + 1);
		}
		return uri.getPath();
	}
}
