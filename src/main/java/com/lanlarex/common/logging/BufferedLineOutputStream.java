/*
 * Buffers writes like BufferedOutputStream, but drains the buffer before any chunk that would fill
 * it, so one write call's bytes never split across two flushes.
 */
package com.lanlarex.common.logging;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BufferedLineOutputStream
	extends BufferedOutputStream
{
	public BufferedLineOutputStream(OutputStream out) {super(out);}
	public BufferedLineOutputStream(OutputStream out, int size) {super(out, size);}

	@Override
	public synchronized void write(byte[] bytes, int offset, int len)
		throws IOException
	{
		if (len >= buf.length)
		{
			out.write(buf, 0, count);
			count = 0;
			out.write(bytes, offset, len);
		}
		else
		{
			int remainingBytes = buf.length - count;
			// Uses >= so the buffer never fills completely: with size 1024, count 1000 and len 24,
			// it still drains first.
			if (len >= remainingBytes)
			{
				out.write(buf, 0, count);
				count = 0;
			}
			System.arraycopy(bytes, offset, buf, count, len);
			count += len;
		}
	}
}
