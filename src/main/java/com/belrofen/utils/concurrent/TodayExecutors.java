package com.belrofen.utils.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TodayExecutors {

    /**
     * One worker thread named after name, running the jobs in order; the thread ends after 15 s
     * without work and a new one starts with the next job.
     */
    public static ExecutorService newCachedSingleThreadExecutor(final String name) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 15, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger counter = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, name + "-" + counter.incrementAndGet());
            }
        });
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
