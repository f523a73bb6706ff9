/*
 * Builds single-thread executors whose worker thread always gets the caller's name, including any
 * thread the executor creates to replace one that died.
 */
package com.belrofen.job.jobManager.impl;

import com.belrofen.job.jobManager.ExecutorFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DefaultExecutorFactory implements ExecutorFactory {
    @Override
    public ExecutorService newSingleThreadExecutor(String threadName) {
        return Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, threadName));
    }
}
