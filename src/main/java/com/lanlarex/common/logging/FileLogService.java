package com.lanlarex.common.logging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Flushes the cached file logs about every second and finalizes them when the program exits.
 */
public class FileLogService
	implements Runnable
{
	// Static.
	public static final HashMap<String, FileLog> LOGS_CACHE = new HashMap<String, FileLog>();
	/**
	 * Non-null once start() has run; it is read and set only under the class lock.
	 */
	private static Thread _thread;

	/**
	 * Starts the service, once.
	 */
	public static synchronized void start()
	{
		// Later calls return here, so only one flush thread and one shutdown hook are ever added.
		if (null != _thread)
			return;

		// Flush on a daemon thread so that no program is kept alive.
		_thread = new Thread(new FileLogService(), "FileLogService");
		_thread.setDaemon(true);
		_thread.start();

		// Write out the last lines when the program exits.
		Runtime.getRuntime().addShutdownHook(new Thread("FileLogService finalize")
		{
			@Override
			public void run()
			{
				for (FileLog fileLog : cachedLogs())
					fileLog.finalize();
			}
		});
	}

	/**
	 * Returns a copy of the cached logs.
	 */
	private static List<FileLog> cachedLogs()
	{
		synchronized (LOGS_CACHE)
		{
			// The copy lets flush and finalize run without holding LOGS_CACHE; code that puts logs
			// in must lock it too.
			return new ArrayList<FileLog>(LOGS_CACHE.values());
		}
	}

	@Override
	public void run()
	{
		while (true)
		{
			try
			{
				Thread.sleep(1000);
			}
			catch (InterruptedException ex)
			{
				// An interrupt ends flushing for good, and start() will not restart it because
				// _thread stays set.
				return;
			}

			// Each log writes its buffer out once its flush time has passed.
			for (FileLog fileLog : cachedLogs())
				fileLog.flush();
		}
	}
}
