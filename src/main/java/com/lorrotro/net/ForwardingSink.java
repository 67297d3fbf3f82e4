/*
 * Wraps a Sink and passes close and flush straight to it, so it can be used wherever a Closeable
 * or Flushable is expected.
 */
package com.lorrotro.net;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public final class ForwardingSink implements Closeable, Flushable
{
	private Sink sink;
	BufferedSink bufferSink;

	public ForwardingSink(Sink sink)
	{
		this.sink = sink;
	}

	@Override
	public final void close() throws IOException
	{
		sink.close();
	}

	@Override
	public final void flush() throws IOException
	{
	    sink.flush();
	}
}
