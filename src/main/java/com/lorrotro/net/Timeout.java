package com.lorrotro.net;

import java.util.concurrent.TimeUnit;

/**
 * How long a stream operation may wait: a per-operation timeout (milliseconds, 0 = none) and an
 * optional deadline. No stream here waits on it, so only the arguments are checked; subclasses
 * such as NoTimeout ignore them.
 */
public class Timeout {
	/**
	 * Sets the per-operation timeout in milliseconds; 0 waits without limit.
	 */
	public Timeout timeout(long time) {
		if (time < 0) {
			throw new IllegalArgumentException("timeout < 0: " + time);
		}
		return this;
	}

	/**
	 * Sets a deadline the given duration from now.
	 */
	public Timeout deadline(long time, TimeUnit timeUnit) {
		if (time <= 0) {
			throw new IllegalArgumentException("duration <= 0: " + time);
		}
		return this;
	}

	public void clearDeadline() {
	}
}
