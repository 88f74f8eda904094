package com.lanlarex.common.logging;

import com.lanlarex.common.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public abstract class LogOutputStream
	extends OutputStream
{
	protected final String _filename;
	protected final File _file;
	protected final File _bakFile;
	protected final int _clusterSize = 4 * 1024;
	/**
	 * Measured in KB: 64 * 1024 KB is 64 MB, or 67,108,864 bytes.
	 */
	protected int _maxSizeKB = 64 * 1024;

	public LogOutputStream(String filename)
		throws FileNotFoundException
	{
		_filename = filename;
		_file = new File(filename);
		_bakFile = new File(_file.getPath() + ".bak");
	}

	public void setMaxSizeKB(int maxSizeKB)
	{
		_maxSizeKB = maxSizeKB;
	}

	@Override
	public void write(int b) throws IOException
	{
		throw new RuntimeException("should not call this method");
	}

	@Override
	public void write(byte[] b, int off, int len)
		throws IOException
	{
		// Locking _file keeps preWrite, the append and any roll together, so appends never
		// interleave with a roll.
		synchronized (_file)
		{
			// Zero-length writes skip preWrite, so they never trigger a roll.
			if (0 != len)
			{
				// Yield for pre-write processing.
				int numberOfBytesConsumedInPreWrite = preWrite(b, off, len);
				// A return of zero or less consumes nothing; a positive count of leading bytes is
				// not appended here.
				if (0 < numberOfBytesConsumedInPreWrite)
				{
					off += numberOfBytesConsumedInPreWrite;
					len -= numberOfBytesConsumedInPreWrite;
				}

				// Append data to file.
				FileUtils.appendBytes(_file.getPath(), b, off, len);

				// Yield for post-write processing.
				postWrite(len);
			}
		}
	}

	/**
	 * Called before the data is written to the file during a write operation.
	 * @param b
	 * @param off
	 * @param len
	 * @return number of bytes consumed/processed
	 */
	protected abstract int preWrite(byte[] b, int off, int len) throws IOException;

	/**
	 * Called after the data is written to the file during a write operation.
	 * @param len
	 */
	private void postWrite(int len) {}

	@Override
	public void flush()
	{
	}
}
