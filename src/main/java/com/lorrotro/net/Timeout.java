package com.lorrotro.net;

import java.util.concurrent.TimeUnit;

/**
 * How long a stream operation may wait: a per-operation timeout (milliseconds, 0 = none) and an
 * optional deadline on the System.nanoTime() clock. Subclasses such as NoTimeout may ignore both.
 */
public class Timeout {
	private long timeoutMillis;
	private boolean hasDeadline;
	private long deadlineNanoTime;

	/**
	 * Sets the per-operation timeout in milliseconds; 0 waits without limit.
	 */
	public Timeout timeout(long time) {
		if (time < 0) {
			throw new IllegalArgumentException("timeout < 0: " + time);
		}
		this.timeoutMillis = time;
		return this;
	}

	public long timeoutMillis() {
		return timeoutMillis;
	}

	/**
	 * Sets a deadline the given duration from now.
	 */
	public Timeout deadline(long time, TimeUnit timeUnit) {
		if (time <= 0) {
			throw new IllegalArgumentException("duration <= 0: " + time);
		}
		this.hasDeadline = true;
		this.deadlineNanoTime = System.nanoTime() + timeUnit.toNanos(time);
		return this;
	}

	public boolean hasDeadline() {
		return hasDeadline;
	}

	public void clearDeadline() {
		this.hasDeadline = false;
	}

	/**
	 * Throws when the thread was interrupted or the deadline has passed.
	 */
	public void throwIfReached() throws java.io.InterruptedIOException {
		if (Thread.interrupted()) {
			throw new java.io.InterruptedIOException("interrupted");
		}
		if (hasDeadline && deadlineNanoTime - System.nanoTime() <= 0) {
			throw new java.io.InterruptedIOException("deadline reached");
		}
	}
}
