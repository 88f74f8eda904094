package com.lanlarex.common.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class FileLogTest
{
	/**
	 * Logs a line and ends at once: run in a JVM of its own by the test below.
	 */
	public static void main(String[] args)
	{
		// main ends without closing the log, so only the exit-time write can put the line in
		// exit.log.
		RollingFileLog.getLogger("exit").info("last");
	}

	/**
	 * The timeout bounds the polling loop, which never ends if the lines never come.
	 */
	@Test(timeout = 20000)
	public void levelLinesReachTheFileWithinSeconds()
		throws Exception
	{
		File file = new File("levels.log");
		// Deleting the file first keeps lines left by an earlier run from satisfying the wait.
		file.delete();
		Logger log = RollingFileLog.getLogger("Levels");
		log.info("info");
		log.vital("vital");
		log.debug("debug");
		log.warn("warn");
		log.error("error", new IllegalStateException("why"));
		log.fatal("fatal");
		log.writeln("raw");

		// No flush of the test's own: the lines come within about 5 s.
		List<String> lines;
		do
		{
			Thread.sleep(100);
			lines = file.exists() ? Files.readAllLines(file.toPath()) : new ArrayList<String>();
			// Blank lines are dropped. One separator, six level lines and the raw line make the 8
			// awaited.
			lines.removeAll(Collections.singleton(""));
		}
		while (lines.size() < 8);

		// Dated lines after a separator, then the raw one.
		List<String> texts = new ArrayList<String>();
		for (String line : lines.subList(0, 7))
		{
			// Two-digit date and time fields, three digits of milliseconds, one word without
			// spaces, then ", " before the text.
			assertTrue(line, line.matches("\\d\\d/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} \\S+, .*"));
			texts.add(line.substring(line.indexOf(", ") + 2));
		}
		// The separator is 50 dashes: %050d of 0 gives fifty zeros, each turned into '-'.
		assertEquals(Arrays.asList(String.format("%050d", 0).replace('0', '-'), "info", "## vital", "?? debug",
			" * warn", "** error: why", "*** fatal"), texts);
		assertEquals("raw", lines.get(7));
	}

	@Test
	public void getLoggerNamesOneLogAFileOrFallsBackToTheConsole()
	{
		// Catch standard output before the console log is first made.
		PrintStream out = System.out;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		System.setOut(new PrintStream(console, true));
		try
		{
			// ".log" added, the name lower-cased, and one logger a file.
			Logger log = RollingFileLog.getLogger("Rules");
			// The field is read directly, since the test shares FileLog's package.
			assertEquals("rules.log", ((FileLog) log)._filename);
			assertSame(log, RollingFileLog.getLogger("rules.log"));

			// No logger for no name: the console log instead.
			Logger fallback = RollingFileLog.getLogger(null);
			assertSame(SystemOutLog.getLogger(), fallback);
			fallback.warn("on the console");
			assertTrue(console.toString().contains(" * on the console" + System.lineSeparator()));
		}
		finally
		{
			System.setOut(out);
		}
	}

	@Test(timeout = 20000)
	public void linesReachTheFileWhenTheProgramEnds()
		throws Exception
	{
		File file = new File("exit.log");
		file.delete();
		List<String> command = new ArrayList<String>();
		command.add(System.getProperty("java.home") + "/bin/java");
		// The child JVM gets this run's JVM options as well as its class path.
		command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
		command.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"), FileLogTest.class.getName()));
		// Exit code 0 means main ran through, and the file is read only after the child JVM has
		// ended.
		assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
		// The first line is the separator, as in the test above, so "last" is the second.
		assertTrue(Files.readAllLines(file.toPath()).get(1).endsWith(", last"));
	}
}
