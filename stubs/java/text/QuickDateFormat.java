/*
 * Stand-in for the JANOS runtime's java.text.QuickDateFormat: formats a time in milliseconds through
 * SimpleDateFormat, where "fff" stands for milliseconds. It loads only with java.base patched (see README).
 */
package java.text;

import java.util.Date;

public class QuickDateFormat
{
	private final SimpleDateFormat _format;

	public QuickDateFormat()
	{
		this("MM/dd/yy HH:mm:ss");
	}

	public QuickDateFormat(String pattern)
	{
		_format = new SimpleDateFormat(pattern.replace("fff", "SSS"));
	}

	public synchronized String format(long millis)
	{
		return _format.format(new Date(millis));
	}
}
