// Stand-in for the host's executor factory (host framework): a single-thread scheduled executor whose
// daemon thread ends when idle, so one made per task does not keep a thread forever.
package com.calbedor.asm.concurrent;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class AHCustomExecutors {

    public static ScheduledExecutorService newSingleThreadScheduledExecutor() {
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "AHCustomExecutor");
                thread.setDaemon(true);
                return thread;
            }
        });
        executor.setKeepAliveTime(10, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
