/*
 * Checks RollingFileLog files in the working directory: a log capped by setMaxSizeKB drops its
 * oldest lines to stay under the cap, and getLogger either deletes a leftover .bak beside the log
 * or makes it the log.
 */
package com.lanlarex.common.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;

public class RollingFileLogTest
{
	@Test
	public void rollsAtTheMaxSizeKeepingTheNewestWholeLines()
		throws IOException
	{
		File file = new File("roll.log");
		file.delete();
		Logger log = RollingFileLog.getLogger("Roll").setMaxSizeKB(8);
		// Each line is 80 characters plus its line end, so 300 lines make over 23 KB, about three
		// times the 8 KB cap, which forces at least one roll.
		for (int i = 0; i < 300; i++)
			log.writeln(String.format("%04d %075d", i, 0));
		// Flushed here so the test need not wait for the background flush.
		log.getPrintStream().flush();

		// Within the bound, less a 4 KB cluster at most: the oldest gone, whole lines up to the newest.
		assertTrue(file.length() <= 8 * 1024 && file.length() > 2 * 1024);
		List<String> lines = Files.readAllLines(file.toPath());
		int first = Integer.parseInt(lines.get(0).substring(0, 4));
		assertTrue(first > 0);
		for (int i = 0; i < lines.size(); i++)
			assertEquals(String.format("%04d %075d", first + i, 0), lines.get(i));
		// The numbers run unbroken to 299, so the newest line survived.
		assertEquals(299, first + lines.size() - 1);
	}

	@Test
	public void anOrphanedBakIsRemovedBesideTheLogOrElseBecomesTheLog()
		throws IOException
	{
		// Beside a log, the .bak is removed.
		Path kept = Paths.get("kept.log");
		Files.write(kept, "log\r\n".getBytes());
		Files.write(Paths.get("kept.log.bak"), "bak\r\n".getBytes());
		RollingFileLog.getLogger("kept");
		assertFalse(new File("kept.log.bak").exists());
		assertEquals("log", Files.readAllLines(kept).get(0));

		// With no log, the .bak becomes the log.
		Path saved = Paths.get("saved.log");
		Files.deleteIfExists(saved);
		Files.write(Paths.get("saved.log.bak"), "bak\r\n".getBytes());
		RollingFileLog.getLogger("saved");
		assertFalse(new File("saved.log.bak").exists());
		assertEquals("bak", Files.readAllLines(saved).get(0));
	}
}
