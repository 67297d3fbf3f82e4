package com.lorrotro.net;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/**
 * A writable byte destination: flush pushes buffered bytes on, close releases it.
 */
public interface Sink extends Closeable, Flushable {
	@Override
	void flush() throws IOException;

	@Override
	void close() throws IOException;
}
