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

	public void clearDeadline() {
		this.hasDeadline = false;
	}
}
