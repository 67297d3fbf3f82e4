/*
 * A Timeout whose setters ignore their arguments and return itself, and whose clearDeadline does
 * nothing, so no limit is ever recorded.
 */
package com.lorrotro.net;

import java.util.concurrent.TimeUnit;

final class NoTimeout extends Timeout
{

	@Override
	public final Timeout timeout(long time)
	{
		return this;
	}

	@Override
	public final Timeout deadline(long time, TimeUnit timeUnit) {

		return this;
	}

	@Override
	public final void clearDeadline()
	{

	}
}
