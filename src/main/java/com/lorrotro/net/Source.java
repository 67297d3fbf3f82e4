/*
 * Readable byte source that reads into a Buffer2 for a given byteCount and exposes its Timeout;
 * close is redeclared without IOException.
 */
package com.lorrotro.net;

import java.io.Closeable;
import java.io.InterruptedIOException;

public interface Source extends Closeable
{
	public abstract long read(Buffer2 sink, long byteCount) throws InterruptedIOException;

	public abstract Timeout timeout();
	
	@Override
	public abstract void close();
}
