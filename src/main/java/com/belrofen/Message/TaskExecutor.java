package com.belrofen.Message;

import java.util.concurrent.BlockingQueue;

/**
 * 任务执行者（消费者）：从共享队列中取出任务并执行，直到 quit()
 */
public class TaskExecutor extends Thread {
    private final BlockingQueue<ITask> taskQueue;
    private volatile boolean isRunning = true;

    public TaskExecutor(BlockingQueue<ITask> taskQueue) {
        this.taskQueue = taskQueue;
    }

    /**
     * The task being run is finished first; tasks still queued stay for the next executor.
     */
    public void quit() {
        isRunning = false;
        interrupt();
    }

    @Override
    public void run() {
        while (isRunning) {
            ITask task;
            try {
                task = taskQueue.take();
            } catch (InterruptedException e) {
                if (!isRunning) {
                    return;
                }
                continue;
            }
            task.run();
        }
    }
}
