// Stand-in for the host's shared thread pool (host framework): a cached pool of daemon threads.
package com.calbedor.commontools.android.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class AHThreadPoolExecutor {

    private static final AHThreadPoolExecutor INSTANCE = new AHThreadPoolExecutor();

    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ah-pool");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static AHThreadPoolExecutor getInstance() {
        return INSTANCE;
    }

    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }
}
