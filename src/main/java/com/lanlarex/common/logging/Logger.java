package com.lanlarex.common.logging;

import java.io.PrintStream;

public abstract class Logger
{
	protected PrintStream _printStream;
	/**
	 * Set by subclasses; once true, FileLog flushes after every writeln.
	 */
	protected boolean _finalized = false;

	/*
	 * Sets the print stream.
	 */
	protected void setPrintStream(PrintStream printStream)
	{
		_printStream = printStream;
	}

	/**
	 * Gets the print stream for this logger.
	 * @return
	 */
	public PrintStream getPrintStream()
	{
		return _printStream;
	}

	/**
	 * Sets the max size for a logging file.
	 * @param maxSizeKB
	 * @return
	 */
	public Logger setMaxSizeKB(int maxSizeKB)
	{
		// If this log is a file log we allow this to be changed. Otherwise ignored.
		return this;
	}

	/**
	 * Logging operation
	 * @param vitalString
	 */
	public void vital(String vitalString)
	{
		// Levels are told apart by prefix: ## vital, ?? debug, " * " warn, ** error, *** fatal,
		// none for info.
		println(String.format("## %s", vitalString));
	}

	public void info(String infoString)
	{
		println(infoString);
	}

	public void debug(String debugString)
	{
		println(String.format("?? %s", debugString));
	}

	public void warn(String warningString)
	{
		println(String.format(" * %s", warningString));
	}

	public void error(String errorString, Throwable ex)
	{
		if (null != ex)
		{
			// A throwable without a message is logged by its class name instead.
			String exceptionMessage = ex.getMessage();
			if (null == exceptionMessage)
				exceptionMessage = ex.getClass().getName();
			println(String.format("** %s: %s", errorString, exceptionMessage));
		}
		else
			error(errorString);
	}

	public void error(String errorString)
	{
		println(String.format("** %s", errorString));
	}

	public void error(Throwable ex) {
		// Here a missing message prints as "null", and a null ex throws NullPointerException.
		println(String.format("** %s", ex.getMessage()));
	}

	public void fatal(String fatalString)
	{
		println(String.format("*** %s", fatalString));
	}

	/**
	* Writes a line to the log stream.
	* @param	s
	*/
	protected void println(String s)
	{
		_printStream.println(s);
	}

	/**
	* Print data to the log stream.
	*
	* @param	s
	*/
	protected void print(String s)
	{
		_printStream.print(s);
	}

	/**
	 * Writes a string to the log stream.
	 * @param s
	 */
	public void writeln(String s)
	{
		// Adds no line ending here; the FileLog override appends CRLF.
		_printStream.print(s);
	}

	/**
	 * Abstract flush routine
	 */
	abstract protected void flush();
}
