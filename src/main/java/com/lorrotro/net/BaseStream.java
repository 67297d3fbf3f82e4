package com.lorrotro.net;

/**
 * Root type of the stream pieces; Stream extends it and adds nothing.
 */
public interface BaseStream {
}
