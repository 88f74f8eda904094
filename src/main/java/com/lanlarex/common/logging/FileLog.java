/*
 * Timestamped file logger: text goes through a PrintStream over a 1 KB BufferedLineOutputStream
 * into the given LogOutputStream. Each writeln pushes a flush deadline 5 s ahead. flush() writes
 * the buffer only once that deadline has passed, so a burst of lines is flushed together.
 */
package com.lanlarex.common.logging;

import java.io.PrintStream;
import java.text.QuickDateFormat;

public abstract class FileLog
	extends Logger
{
	// Static.
	static
	{
		FileLogService.start();
	}

	// Member data.
	protected String _filename;
	private final QuickDateFormat _quickDateFormat = new QuickDateFormat("MM/dd/yy HH:mm:ss.fff zzz");
	/**
	 * Built once at construction, so the separator line carries the log's creation time, not the
	 * time of the first write.
	 */
	private final String _firstEntry = String.format("%s, %s", _quickDateFormat.format(System.currentTimeMillis()), "--------------------------------------------------");
	protected final LogOutputStream _logOutputStream;
	/**
	 * Long.MAX_VALUE means nothing is pending, and flush() does nothing until writeln sets a real
	 * deadline.
	 */
	private long _nextFlushTime = Long.MAX_VALUE;
	private boolean _firstWrite = true;

	/*
	 * Constructor.
	 */
	protected FileLog(String filename, LogOutputStream logOutputStream)
	{
		_filename = filename;
		_logOutputStream = logOutputStream;
		super.setPrintStream(new PrintStream(new BufferedLineOutputStream(logOutputStream, 1024)));
	}

	/**
	 * Returns the log.
	 */
	@Override
	public Logger setMaxSizeKB(int maxSizeKB)
	{
		_logOutputStream.setMaxSizeKB(maxSizeKB);
		return this;
	}

	/**
	*  Writes a timestamped line to the log file.
	* @param	s
	*/
	@Override
	protected void println(String s)
	{
		synchronized (this)
		{
			if (_firstWrite)
			{
				// Goes straight to the print stream, bypassing writeln, so it does not move the
				// flush deadline.
				super.println(_firstEntry);
				_firstWrite = false;
			}

			System.out.println(s);
			writeln(String.format("%s, %s\r\n", _quickDateFormat.format(System.currentTimeMillis()), s));
		}
	}

	/**
	 * Writes a CRLF terminated line to the log.
	 */
	@Override
	public void writeln(String s)
	{
		// Print line.
		super.print(String.format("%s\r\n", s));

		// Delay flushing.
		_nextFlushTime = System.currentTimeMillis() + 5000;

		// If finalized, flush immediately.
		if (_finalized)
		{
			_nextFlushTime = System.currentTimeMillis();
			flush();
		}
	}

	/**
	 * Flushes the file buffer to disk.
	 */
	@Override
	public void flush()
	{
		synchronized (this)
		{
			if (System.currentTimeMillis() >= _nextFlushTime)
			{
				_printStream.flush();
				_nextFlushTime = Long.MAX_VALUE;
			}
		}
	}

	@Override
	public void finalize()
	{
		if (null != _filename)
		{
			System.out.println(String.format("%s finalize", _filename));
			// Setting the deadline to now makes the following flush() pass its time check.
			_nextFlushTime = System.currentTimeMillis();
			flush();
			_finalized = true;
		}
	}
}
