package telmevel;

import static org.junit.Assert.assertEquals;

import com.integpg.system.Immutable;
import com.integpg.system.JANOS;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.text.QuickDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

public class TelmeVelTest
{
	private static final QuickDateFormat DATE_FORMAT = new QuickDateFormat();

	/**
	 * Starts TelmeVel on a daemon thread, as JANOS does at boot, and returns its power-up line once it runs.
	 */
	private static String start()
		throws InterruptedException
	{
		// This is taken before the start, so a last-up time at or after it shows that this run
		// updated it, not an earlier one.
		long now = System.currentTimeMillis();
		Thread telmeVel = new Thread(() ->
		{
			try
			{
				TelmeVel.main(new String[0]);
			}
			catch (InterruptedException ex)
			{
			}
		});
		// As a daemon, a TelmeVel that keeps running does not stop the test JVM from ending.
		telmeVel.setDaemon(true);
		telmeVel.start();

		// Running, it keeps the last-up time current.
		long[] startAndLastUp;
		while (null == (startAndLastUp = Immutable.getLongArray("StartandLast")) || startAndLastUp[1] < now)
			Thread.sleep(10);
		// The start time must match when the JVM started, within 1 s.
		assertEquals(System.currentTimeMillis() - JANOS.uptimeMillis(), startAndLastUp[0], 1000);
		return DATE_FORMAT.format(startAndLastUp[0]) + ", Powered up";
	}

	@Test(timeout = 30000)
	public void logsThePowerDownInItsUnitThenThePowerUp()
		throws Exception
	{
		File log = new File("powerevents.log");
		log.delete();
		// Deleting immutable.txt leaves StartandLast absent, so the first start finds no earlier
		// run.
		new File("immutable.txt").delete();

		// A first start creates StartandLast and logs the power-up alone.
		List<String> expected = new ArrayList<String>();
		expected.add(start());

		// Then earlier runs of minutes, hours and days.
		long[] startAndLastUp = Immutable.getLongArray("StartandLast");
		// The last-up time is one minute ago, earlier than the next start's now, so start() still
		// waits for the new run to update it.
		long lastUp = System.currentTimeMillis() - 60000;
		long[] elapsed = { 5 * 60000, 2 * 3600000, 3 * 86400000L };
		String[] ranFor = { "5.00 minutes", "2.00 hours", "3.00 days" };
		for (int i = 0; i < elapsed.length; i++)
		{
			startAndLastUp[0] = lastUp - elapsed[i];
			startAndLastUp[1] = lastUp;
			// Each run length prints in its largest unit with two decimals: 7200000 ms becomes
			// "2.00 hours".
			expected.add(DATE_FORMAT.format(lastUp) + ", Powered down. Unit ran for: " + ranFor[i]);
			expected.add(start());
		}

		// The lines reach the file within seconds.
		while (!log.exists() || Files.readAllLines(log.toPath()).size() < expected.size())
			Thread.sleep(100);
		assertEquals(expected, Files.readAllLines(log.toPath()));

		// Registered to start at boot.
		Properties registry = new Properties();
		try (FileInputStream in = new FileInputStream("registry.properties"))
		{
			registry.load(in);
		}
		assertEquals("TelmeVel", registry.getProperty("run/TelmeVel"));
	}
}
