package com.belrofen.service;

import android.content.Context;

import androidx.annotation.NonNull;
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
    private static final String TAG = SocketWorker.class.getSimpleName();

    public SocketWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.i(TAG, "doWork");

        // The work only logs and always reports success, so no retry is ever scheduled.
        return Result.success();
    }

    /**
     * Each call enqueues one more periodic request, because enqueue does not replace work that is
     * already scheduled.
     */
    public static void startWorker(){
        PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(SocketWorker.class, 10, TimeUnit.SECONDS);
        WorkManager.getInstance().enqueue(builder.build());
    }
}
