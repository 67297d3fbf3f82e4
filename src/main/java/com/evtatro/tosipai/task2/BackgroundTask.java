/*
 * Runs a subclass's doInBackground on whichever thread calls run, and reports start, progress and
 * result as messages to a handler on the main looper, where onStart, onProgress and onResult then
 * run. Cancellation is a flag checked before each step. cancel(true) also interrupts the thread
 * recorded in runner while run is active.
 */
package com.evtatro.tosipai.task2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Collection;

public abstract class BackgroundTask<U, R> implements Cancellable, Runnable {
	private static final int MSG_START = 1; // 开始执行
	private static final int MSG_PROGRESS = 2; // 进度信息
	private static final int MSG_RESULT = 3; // 结果

	private boolean canceled;

	/**
	 * Set only while run is executing. It is volatile so that cancel(true) called on another
	 * thread sees the current value.
	 */
	private volatile Thread runner;

	protected Handler handler;

	public Object[] params;

	protected BackgroundTask(Object... params) {
		// The handler reaches this task through a weak reference and ignores messages once that
		// reference has been cleared.
		this.handler = (new MessageHandler(Looper.getMainLooper(), this));
		this.params = params;
	}

	@Override
	public void run() {
		runner = Thread.currentThread();
		if (!canceled) {
			Message msg = this.handler.obtainMessage();
			msg.arg1 = MSG_START;
			this.handler.sendMessage(msg);// 通知onStart
			// A cancel between posting the start message and this check skips doInBackground, but
			// onStart has already been queued.
			if (!canceled) {// 判断是否已取消，未取消则执行任务
				R result = doInBackground();
				// A cancel during doInBackground suppresses onResult, but not progress messages
				// that were already posted.
				if (!canceled) {// 判断是否已取消，未取消则通知结果
					Message msg2 = handler.obtainMessage();
					msg2.arg1 = (MSG_RESULT);
					msg2.obj = (result);
					this.handler.sendMessage(msg2);// 通知onResult
				}
			}
		}
		runner = null;
	}

	public abstract R doInBackground();// 子类必须实现该方法，执行实际的任务

	public void publishProgress(U progress) {
		Message msg = handler.obtainMessage();
		msg.arg1 = MSG_PROGRESS;
		msg.obj = progress;
		handler.sendMessage(msg);
	}

	protected void onStart() {
	}

	protected void onProgress(U prog) {
	}

	protected void onResult(R result) {
	}

	public void cancel() {
		if (!canceled) {
			canceled = true;
		}
	}

	@Override
	public void remove() {

	}

	@Override
	public void cancelAll(Collection<Cancellable> tasks) {
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		if (mayInterruptIfRunning) {
			// Copied to a local so that run finishing and clearing runner cannot null it between
			// the check and interrupt.
			Thread t = runner;
			if (t != null) {
				t.interrupt();
			}
		}
		cancel();
		return true;
	}

	public boolean isCanceled() {
		return this.canceled;
	}

	private class MessageHandler extends Handler {
		WeakReference<BackgroundTask<U, R>> taskRef;

		public MessageHandler(Looper looper, BackgroundTask<U, R> task) {
			super(looper);
			taskRef = new WeakReference<BackgroundTask<U, R>>(task);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BackgroundTask<U, R> task = taskRef.get();
			if (task != null) {
				switch (msg.arg1) {
				case MSG_START:
					task.onStart();
					break;
				case MSG_PROGRESS:
					@SuppressWarnings("unchecked")
					U prog = (U) msg.obj;
					task.onProgress(prog);
					break;
				case MSG_RESULT:
					@SuppressWarnings("unchecked")
					R result = (R) msg.obj;
					task.onResult(result);
					break;
				}
			}
		}
	}

}
