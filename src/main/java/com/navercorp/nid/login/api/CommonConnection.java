/*
 * Tracks every submitted task in one static set. A task is added before it is handed to the
 * executor and removes itself when it ends, so isBusy is true from the moment execute returns
 * until the last task finishes or is cancelled.
 */
package com.navercorp.nid.login.api;

import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Runs the library's background sign-in work; isBusy tells whether some is running, cancel stops it.
 */
public class CommonConnection {
    private static final Set<FutureTask<?>> running = ConcurrentHashMap.newKeySet();
    private static final ExecutorService defaultExecutor = Executors.newCachedThreadPool();

    public static boolean isBusy() {
        return !running.isEmpty();
    }

    /**
     * cancel(true) interrupts a running task, and the concurrent key set allows removal while it
     * is being iterated.
     */
    public static void cancel() {
        for (FutureTask<?> task : running) {
            task.cancel(true);
            running.remove(task);
        }
    }

    public static class AsyncExecutor<T> {
        private Callable<T> callable;

        public void setCallable(Callable<T> callable) {
            this.callable = callable;
        }

        public void execute() {
            executeOnExecutor(defaultExecutor);
        }

        /**
         * setCallable must come first, because FutureTask throws NullPointerException for a null
         * callable.
         */
        public void executeOnExecutor(Executor executor) {
            final FutureTask<T>[] holder = new FutureTask[1];
            holder[0] = new FutureTask<T>(callable) {
                @Override
                protected void done() {
                    // done runs after success, an exception or a cancel, so the set never keeps a
                    // finished task.
                    running.remove(holder[0]);
                }
            };
            running.add(holder[0]);
            executor.execute(holder[0]);
        }
    }
}
