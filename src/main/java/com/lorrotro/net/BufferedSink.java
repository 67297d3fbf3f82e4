package com.lorrotro.net;

import java.io.IOException;

/**
 * A sink that keeps written bytes in memory until they are read or flushed.
 */
public interface BufferedSink extends Sink {
	BufferedSink write(byte[] source, int offset, int byteCount) throws IOException;

	BufferedSink writeUtf8(String string) throws IOException;
}
