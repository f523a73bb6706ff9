/*
 * Provides a lazily created, process-wide worker pool and a separate scheduled pool for timeouts.
 * The worker pool is built in the private constructor, which is why getThreadPool calls
 * getInstance on first use. It runs CPU+1 core threads and at most 2×CPU+1 threads over a 128-slot
 * queue. When the queue and all threads are busy, the submitting thread runs the task itself.
 */
package com.belrofen.network.quic;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 *
 * 线程池管理者
 */

public class QuicThreadFactory {
    private static ThreadPoolExecutor threadPool;
    /**
     * Fixed at 60 core threads, independent of the worker pool's sizing.
     */
    public static ScheduledThreadPoolExecutor timeOutPool = new ScheduledThreadPoolExecutor(60);

    // Runtime.getRuntime().availableProcessors()返回当前系统的CPU数目.
    // 核心线程数为CPU数目+1
    private static int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * E.g. on 8 CPUs this gives 9 core threads and a maximum of 17.
     */
    private static int CORE_POOL_SIZE = CPU_COUNT + 1;
    
    // 该线程池中的工作线程最大数量
    private static int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    // 表示空闲线程等待工作时间是多长，超过这个时间没有任务，线程就会被销毁
    private static int KEEP_ALIVE_TIME = 3;
    // 队列容量，队列满时由提交任务的线程执行任务
    private static int QUEUE_SIZE = 128;

    /**
     * Threads beyond the core count are only started once all 128 slots are full.
     */
    private static BlockingQueue<Runnable> queue = new ArrayBlockingQueue<>(QUEUE_SIZE);


    private static volatile QuicThreadFactory instance = null;

    public  static QuicThreadFactory getInstance() {
        if (instance == null) {
            synchronized (QuicThreadFactory.class) {
                if (instance == null) {
                    instance = new QuicThreadFactory();

                }
            }
        }
        return instance;
    }

    /**
     * Because allowCoreThreadTimeOut is true, even core threads exit after 3 s idle, so an idle
     * pool can shrink to zero threads.
     */
    private QuicThreadFactory() {
        //创建一个线程池管理者
        threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE,
                KEEP_ALIVE_TIME,
                TimeUnit.SECONDS,
                queue,
                Executors.defaultThreadFactory(),
                new ThreadPoolExecutor.CallerRunsPolicy());

        // 当工作线程并发和队列饱和时，由提交任务的线程运行任务，而非进行任务抛弃。

        // 如果设置为true，则核心线程会使用keepAliveTime来做超时控制；否则，即便空闲核心线程也不会被关闭
        //核心线程默认是不会自动销毁的 , 但是你可以让它销毁
        threadPool.allowCoreThreadTimeOut(true);

    }

    public static ThreadPoolExecutor getThreadPool() {
        if (null == threadPool) {
            getInstance();

        }
        return threadPool;
    }
}
