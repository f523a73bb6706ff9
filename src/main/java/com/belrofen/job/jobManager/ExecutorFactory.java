package com.belrofen.job.jobManager;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;

/**
 * Makes the executors the job manager runs its jobs on.
 */
public interface ExecutorFactory {
    @NonNull ExecutorService newSingleThreadExecutor(@NonNull String threadName);
}
