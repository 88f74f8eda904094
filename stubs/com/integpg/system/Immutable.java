/*
 * Stand-in for the JNIOR controller's non-volatile memory (JANOS's Immutable class), with the members
 * that this project calls. The arrays it hands out are kept in immutable.txt in the working directory,
 * one line an array (name=v0,v1,...): read on first use, written back each second and at JVM exit.
 */
package com.integpg.system;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Immutable
{
	private static final File FILE = new File("immutable.txt");
	private static Map<String, long[]> _arrays;

	/**
	 * Returns the long array of that name, or null when there is none.
	 */
	public static synchronized long[] getLongArray(String name)
	{
		return arrays().get(name);
	}

	/**
	 * Creates a zeroed long array of that name.
	 */
	public static synchronized long[] createLongArray(String name, int length)
	{
		long[] array = new long[length];
		arrays().put(name, array);
		return array;
	}

	private static Map<String, long[]> arrays()
	{
		if (null == _arrays)
		{
			_arrays = new LinkedHashMap<String, long[]>();
			try
			{
				if (FILE.exists())
					for (String line : Files.readAllLines(FILE.toPath()))
					{
						int equals = line.indexOf('=');
						String[] values = line.substring(equals + 1).split(",");
						long[] array = new long[values.length];
						for (int i = 0; i < values.length; i++)
							array[i] = Long.parseLong(values[i].trim());
						_arrays.put(line.substring(0, equals), array);
					}
			}
			catch (IOException ex)
			{
				System.err.println("Error reading " + FILE + ": " + ex);
			}

			// Write the arrays back each second and at exit.
			new Timer("Immutable", true).schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					save();
				}
			}, 1000, 1000);
			Runtime.getRuntime().addShutdownHook(new Thread(Immutable::save));
		}
		return _arrays;
	}

	private static synchronized void save()
	{
		try (PrintWriter out = new PrintWriter(FILE))
		{
			for (Map.Entry<String, long[]> entry : _arrays.entrySet())
			{
				StringBuilder line = new StringBuilder(entry.getKey()).append('=');
				for (int i = 0; i < entry.getValue().length; i++)
					line.append(0 == i ? "" : ",").append(entry.getValue()[i]);
				out.println(line);
			}
		}
		catch (IOException ex)
		{
			System.err.println("Error writing " + FILE + ": " + ex);
		}
	}
}
