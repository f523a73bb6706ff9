/*
 * Schedules a periodic background job through WorkManager whose run only writes a log line and
 * reports success.
 */
package com.belrofen.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.belrofen.logging.Log;

import java.util.concurrent.TimeUnit;

/**
 * @desc socket
 */
public class SocketWorker extends Worker {
    /**
     * Doubles as the unique work name passed to enqueueUniquePeriodicWork.
     */
    private static final String TAG = SocketWorker.class.getSimpleName();

    public SocketWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.i(TAG, "doWork");

        // Returning success tells WorkManager this run is finished, so it waits for the next
        // period instead of retrying.
        return Result.success();
    }

    /**
     * Enqueues the periodic request as unique work, so further calls keep the work that is
     * already scheduled.
     */
    public static void startWorker(){
        // Uses the shortest interval WorkManager allows for periodic work.
        PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(SocketWorker.class, PeriodicWorkRequest.MIN_PERIODIC_INTERVAL_MILLIS, TimeUnit.MILLISECONDS);
        WorkManager.getInstance().enqueueUniquePeriodicWork(TAG, ExistingPeriodicWorkPolicy.KEEP, builder.build());
    }
}
