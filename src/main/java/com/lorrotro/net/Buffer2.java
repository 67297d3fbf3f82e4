package com.lorrotro.net;

/**
 * The byte queue a Source reads into (Source.read(Buffer2, long)); it is itself a BufferedSink.
 * Nothing here makes one or reads from it, so it holds no bytes.
 */
public final class Buffer2 implements BufferedSink {
	@Override
	public void flush() {
	}

	@Override
	public void close() {
	}
}
