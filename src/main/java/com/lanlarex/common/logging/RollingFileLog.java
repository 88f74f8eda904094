package com.lanlarex.common.logging;

import java.io.FileNotFoundException;

public class RollingFileLog
	extends FileLog
{
	// Static.
	public static Logger getLogger(String filename)
	{
		try
		{
			// Append the .log extension if missing.
			if (!filename.endsWith(".log"))
				filename += ".log";

			// Ensure this Logger is all lowercase.
			filename = filename.toLowerCase();

			// Create log file if not cached.
			synchronized (FileLogService.LOGS_CACHE)
			{
				// Names are normalized first, so "PowerEvents" and "powerevents.log" share one
				// cached instance.
				if (!FileLogService.LOGS_CACHE.containsKey(filename))
				{
					System.out.println("rolling log file: " + filename);
					FileLog fileLog = new RollingFileLog(filename);
					FileLogService.LOGS_CACHE.put(filename, fileLog);
				}
				return FileLogService.LOGS_CACHE.get(filename);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace(System.out);
			// The fallback is not cached, so a later call tries again to create the file log.
			return SystemOutLog.getLogger();
		}
	}

	/*
	 * Constructors.
	 */
	private RollingFileLog(String filename)
		throws FileNotFoundException
	{
		super(filename, new RollingLogOutputStream(filename));
	}
}
