package telmevel;

import com.lanlarex.common.logging.Logger;
import com.lanlarex.common.logging.RollingFileLog;
import com.integpg.system.Immutable;
import com.integpg.system.JANOS;

import java.text.QuickDateFormat;

public class TelmeVel
{
	private static final QuickDateFormat QUICK_DATE_FORMAT = new QuickDateFormat();

	public static void main(String[] args)
		throws InterruptedException
	{
		// Save run entry in registry.
		JANOS.setRegistryString("run/TelmeVel", "TelmeVel");

		// Open PowerEvents.log
		Logger rollingLogger = RollingFileLog.getLogger("PowerEvents.log");

		// Log current start date/time: Powered up or the Bootup system date/time.
		long startTime = System.currentTimeMillis() - JANOS.uptimeMillis();

		// Get start and last up longs, creating them if missing.
		long[] startAndLastUp = Immutable.getLongArray("StartandLast");
		if (null == startAndLastUp)
			startAndLastUp = Immutable.createLongArray("StartandLast", 2);
		// A last-up value of 0 means no previous run, so no power-down line is written.
		String dateString = QUICK_DATE_FORMAT.format(startAndLastUp[1]);

		// Last up is in startAndLastUp[1] and start time is startAndLastUp[0].
		if (0 != startAndLastUp[1])
		{
			long elapsed = startAndLastUp[1] - startAndLastUp[0];
			// Picks days, hours or minutes: 5,400,000 ms is under a day but over an hour, so it
			// reports 1.50 hours.
			double days = elapsed / 86400000.0;
			if (days < 1)
			{
				double hours = elapsed / 3600000.0;
				if (hours < 1)
				{
					double minutes = elapsed / 60000.0;
					rollingLogger.writeln(dateString + ", Powered down. Unit ran for: " + String.format("%.2f", minutes) + " minutes");
				}
				else
				{
					rollingLogger.writeln(dateString + ", Powered down. Unit ran for: " + String.format("%.2f", hours) + " hours");
				}
			}
			else
			{
				rollingLogger.writeln(dateString + ", Powered down. Unit ran for: " + String.format("%.2f", days) + " days");
			}
		}

		// Save new time and up time to startAndLastUp
		startAndLastUp[0] = startTime;
		String startDateString = QUICK_DATE_FORMAT.format(startTime);
		rollingLogger.writeln(startDateString + ", Powered up");

		// Infinitely loop, updating the last up time so the next start can compute the up time.
		while (true)
		{
			// Refreshed every 30 s, so the reported run time can fall short by up to 30 s.
			startAndLastUp[1] = System.currentTimeMillis();
			Thread.sleep(30 * 1000);
		}
	}
}
