package com.lanlarex.common.utils;

import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils
{
	/**
	 * Appends bytes to the file at path, creating it when missing.
	 */
	public static void appendBytes(String path, byte[] b, int off, int len)
		throws IOException
	{
		// The file is reopened on each call, and the finally closes it even when the write fails.
		FileOutputStream out = new FileOutputStream(path, true);
		try
		{
			out.write(b, off, len);
		}
		finally
		{
			out.close();
		}
	}
}
