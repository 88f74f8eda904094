/*
 * Checks that BufferedLineOutputStream, wrapping a stream with a 16-byte buffer, hands each array
 * write to that stream unsplit and in order, and never byte by byte.
 */
package com.lanlarex.common.logging;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class BufferedLineOutputStreamTest
{
	@Test
	public void eachWriteReachesTheStreamWhole()
		throws IOException
	{
		final List<String> writes = new ArrayList<String>();
		OutputStream out = new BufferedLineOutputStream(new OutputStream()
		{
			@Override
			public void write(int b)
			{
				throw new AssertionError("single byte written");
			}

			@Override
			public void write(byte[] b, int off, int len)
			{
				// Records each array write as one string, so a write split across several calls
				// would show up as extra entries in the list.
				writes.add(new String(b, off, len));
			}
		}, 16);

		// One that fits, one that does not, one larger than the buffer.
		for (String s : new String[] { "aaaaaaaaaa", "bbbbbbbbbb", "cccccccccccccccccccc", "dd" })
			out.write(s.getBytes(), 0, s.length());
		out.flush();
		assertEquals(Arrays.asList("aaaaaaaaaa", "bbbbbbbbbb", "cccccccccccccccccccc", "dd"), writes);
	}
}
