/*
 * Process-wide singleton logger that prints straight to System.out, so it has no buffer to flush.
 */
package com.lanlarex.common.logging;

public class SystemOutLog
	extends Logger
{
	private static final SystemOutLog LOGGER = new SystemOutLog();

	public static SystemOutLog getLogger()
	{
		return LOGGER;
	}

	private SystemOutLog()
	{
		super.setPrintStream(System.out);
	}

	/**
	 * Flush is a no-op
	 */
	@Override
	protected void flush() {}
}
