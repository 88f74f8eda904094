package com.lanlarex.common.logging;

import com.integpg.system.JANOS;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class RollingLogOutputStream
	extends LogOutputStream
{
	public RollingLogOutputStream(String filename)
		throws FileNotFoundException
	{
		super(filename);
		// A leftover backup marks an interrupted roll: it is discarded if the master exists,
		// otherwise restored as the master.
		if (_bakFile.exists())
		{
			if (_file.exists())
			{
				JANOS.syslog("removing orphaned " + _bakFile.getPath() + " file left during rolling log logic");
				_bakFile.delete();
			}
			else
			{
				JANOS.syslog("saved orphaned " + _bakFile.getPath() + " file left during rolling log logic");
				_bakFile.renameTo(_file);
			}
		}
	}

	@Override
	protected int preWrite(byte[] b, int off, int len)
		throws IOException
	{
		// 1024L keeps the product from overflowing int; with the default 65,536 KB the limit is
		// 67,108,864 bytes.
		if (_maxSizeKB * 1024L < (_file.length() + len))
			rollFile();
		return 0;
	}

	private void rollFile()
		throws IOException
	{
		long start = System.currentTimeMillis();

		// Rename the master log as the backup log file.
		_file.renameTo(_bakFile);

		// Copy back, skipping the first cluster.
		try
		{
			// Drops the first 4096 bytes and the partial line after them, so once full the log
			// rolls about every 4 KB written, recopying the file each time.
			copyfile(_bakFile, _clusterSize, _file, 0);
		}
		catch (IOException ex)
		{
			// Keep the whole log: the backup becomes the master log again.
			if (_bakFile.isFile())
			{
				_file.delete();
				_bakFile.renameTo(_file);
			}
			return;
		}

		// Remove the backup log file.
		_bakFile.delete();

		// Complete.
		long elapsed = System.currentTimeMillis() - start;
		System.out.println(String.format("took %d to roll %s", elapsed, _file.getPath()));
	}

	private void copyfile(File srcFile, int srcPos, File dstFile, int dstPos) throws IOException
	{
		// Declare the file resources.
		RandomAccessFile in = null;
		RandomAccessFile out = null;

		// Copy the file.
		synchronized (_file)
		{
			try
			{
				// Guard against partial line copies.
				boolean firstWrite = true;

				// Open the files.
				in = new RandomAccessFile(srcFile, "r");
				in.seek(srcPos);
				out = new RandomAccessFile(dstFile, "rw");
				out.seek(dstPos);

				// Copy the file.
				byte[] buf = new byte[32 * 1024];
				int len;
				while ((len = in.read(buf, 0, buf.length)) > 0)
				{
					int pos = 0;

					// Skip rest of line.
					if (firstWrite)
					{
						firstWrite = false;
						// If the first 32 KB read holds no newline, nothing beyond the first
						// cluster is skipped.
						for (int i = 0; i < len; i++)
							if ('\n' == buf[i])
							{
								pos = i + 1;
								break;
							}
					}

					// Write this buffer.
					out.write(buf, pos, len - pos);
				}
			}
			catch (Exception ex)
			{
				System.err.println("Error copying file " + srcFile.getPath() + " to " + dstFile.getPath() + ": " + ex.toString());
				throw ex;
			}
			finally
			{
				// Close file resources.
				if (null != in)
					in.close();

				if (null != out)
					out.close();
			}
		}
	}
}
