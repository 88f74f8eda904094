/*
 * Stand-in for the JNIOR controller's JANOS runtime class, with the members that this project calls.
 * The registry is a key=value file, registry.properties, in the working directory; the uptime is the JVM's.
 */
package com.integpg.system;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.management.ManagementFactory;
import java.util.Properties;

public class JANOS
{
	private static final File REGISTRY = new File("registry.properties");

	/**
	 * Sets a registry key, keeping the others.
	 */
	public static synchronized void setRegistryString(String key, String value)
	{
		try
		{
			Properties registry = new Properties();
			if (REGISTRY.exists())
				try (InputStream in = new FileInputStream(REGISTRY))
				{
					registry.load(in);
				}
			registry.setProperty(key, value);
			try (OutputStream out = new FileOutputStream(REGISTRY))
			{
				registry.store(out, null);
			}
		}
		catch (IOException ex)
		{
			throw new UncheckedIOException(ex);
		}
	}

	/**
	 * Returns the time since the controller, here the JVM, started.
	 */
	public static long uptimeMillis()
	{
		return ManagementFactory.getRuntimeMXBean().getUptime();
	}

	/**
	 * Writes a line to the system log, here standard error.
	 */
	public static void syslog(String message)
	{
		System.err.println(message);
	}
}
