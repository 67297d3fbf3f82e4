package com.lorrotro.net;

import java.io.ByteArrayOutputStream;

/**
 * An in-memory byte queue: bytes are appended at the end and read from the front. A Source reads
 * into it (Source.read(Buffer2, long)), and it is itself a BufferedSink.
 */
public final class Buffer2 implements BufferedSink {
	private byte[] data = new byte[0];
	private int head;
	private int tail;

	/**
	 * Number of bytes that can be read.
	 */
	public long size() {
		return tail - head;
	}

	@Override
	public Buffer2 write(byte[] source, int offset, int byteCount) {
		Util2.checkOffsetAndCount(source.length, offset, byteCount);
		if (tail + byteCount > data.length) {
			int live = tail - head;
			byte[] grown = new byte[Math.max(live + byteCount, data.length * 2)];
			System.arraycopy(data, head, grown, 0, live);
			data = grown;
			head = 0;
			tail = live;
		}
		System.arraycopy(source, offset, data, tail, byteCount);
		tail += byteCount;
		return this;
	}

	@Override
	public Buffer2 writeUtf8(String string) {
		byte[] bytes = string.getBytes(Util2.UTF_8);
		return write(bytes, 0, bytes.length);
	}

	/**
	 * Removes up to byteCount bytes from the front into sink; returns how many, or -1 when empty.
	 */
	public int read(byte[] sink, int offset, int byteCount) {
		Util2.checkOffsetAndCount(sink.length, offset, byteCount);
		if (tail == head) {
			return -1;
		}
		int n = Math.min(byteCount, tail - head);
		System.arraycopy(data, head, sink, offset, n);
		head += n;
		return n;
	}

	/**
	 * Removes and returns every readable byte.
	 */
	public byte[] readByteArray() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(data, head, tail - head);
		head = tail;
		return out.toByteArray();
	}

	@Override
	public void flush() {
	}

	@Override
	public void close() {
	}
}
