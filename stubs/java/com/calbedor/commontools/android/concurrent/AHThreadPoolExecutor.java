// Stand-in for the host's shared thread pool (host framework): one process-wide pool of daemon
// threads that grows on demand and lets idle threads go.
package com.calbedor.commontools.android.concurrent;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AHThreadPoolExecutor extends ThreadPoolExecutor {

    private static final AHThreadPoolExecutor INSTANCE = new AHThreadPoolExecutor();

    private AHThreadPoolExecutor() {
        super(0, Integer.MAX_VALUE, 30, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "AHThreadPool-" + mCount.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public static AHThreadPoolExecutor getInstance() {
        return INSTANCE;
    }
}
