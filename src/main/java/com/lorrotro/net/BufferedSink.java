package com.lorrotro.net;

/**
 * A sink that keeps written bytes in memory until they are read or flushed.
 */
public interface BufferedSink extends Sink {
}
