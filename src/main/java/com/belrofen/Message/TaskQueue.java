/*
 * Lets a fixed number of TaskExecutor consumers share one blocking queue of ITask items. add()
 * puts tasks on the queue, and start() creates and starts a fresh set of consumers over the same
 * queue. The array is sized in the constructor and refilled on each start().
 */
package com.belrofen.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 任务队列
 */
public class TaskQueue {
    /**
     * 阻塞式任务队列
     */
    private BlockingQueue<ITask> mTaskQueue;
    /**
     * 任务执行者（消费者数组）
     */
    private TaskExecutor[] mTaskExecutors;

    /**
     * @param consumerSize 任务数组（消费者数组）的长度
     */
    public TaskQueue(int consumerSize) {
        mTaskQueue = new LinkedBlockingQueue<ITask>();
        mTaskExecutors = new TaskExecutor[consumerSize];
    }

    /**
     * 开始（每条消费者线程执行）
     */
    public void start() {
        // 首先清空所有线程实例
        stop();
        // 新建等量消费者实例
        for (int i = 0; i < mTaskExecutors.length; i++) {
            mTaskExecutors[i] = new TaskExecutor(mTaskQueue);
            mTaskExecutors[i].start();
        }
    }

    /**
     * 停止（中断每条消费者线程）
     */
    public void stop() {
        if (mTaskExecutors != null) {
            for (TaskExecutor te : mTaskExecutors) {
                if (te != null) {
                    // 退出每一条线程
                    te.quit();
                }
            }
        }
    }

    /**
     * 添加一条任务到任务队列
     *
     * @param task 任务条目
     * @return 当前消息队列中任务数量
     */
    public <T extends ITask> int add(T task) {
        // Duplicates by equals() are skipped, and the size is returned either way. Example: adding
        // the same task twice before any consumer takes it returns 1 both times.
        if (!mTaskQueue.contains(task)) {
            mTaskQueue.add(task);
        }
        return mTaskQueue.size();
    }

}
