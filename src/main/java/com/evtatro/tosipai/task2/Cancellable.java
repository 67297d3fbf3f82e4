/*
 * Operations a cancellable task offers, optionally interrupting its running thread.
 */
package com.evtatro.tosipai.task2;

import java.util.Collection;

public interface Cancellable {

	boolean cancel(boolean mayInterruptIfRunning);

	void remove();

	void cancelAll(Collection<Cancellable> tasks);
}
