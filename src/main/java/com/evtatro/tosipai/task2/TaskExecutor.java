package com.evtatro.tosipai.task2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs BackgroundTasks on a shared pool of worker threads; each task reports back to the main
 * thread through its own handler.
 */
public class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private int count = 0;

        @Override
        public synchronized Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "TaskExecutor-" + (++count));
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void execute(BackgroundTask<?, ?> task) {
        EXECUTOR.execute(task);
    }
}
