/*
 * Blocks the calling thread for up to millis, or until a broadcast from an elapsed-realtime
 * wake-up alarm set for the same moment arrives. sleep registers a receiver for that broadcast,
 * schedules the alarm, then waits on a one-count latch that the receiver releases. Whichever comes
 * first, the broadcast or the await timeout, ends the wait. On every exit the alarm is cancelled
 * and the receiver is unregistered.
 */
package com.belrofen.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A SleepTimer that also ends when an AlarmManager alarm fires, so the sleeping thread is woken
 * while the device dozes (a plain wait does not run on in deep sleep).
 */
public class AlarmSleepTimer implements SleepTimer {

    /**
     * The receiver's filter and the alarm's intent both use this action, so the two must match.
     */
    private static final String WAKE_UP_ACTION = "com.belrofen.prod.AlarmSleepTimer.WAKE_UP";

    private final Context context;

    public AlarmSleepTimer(Context context) {
        this.context = context;
    }

    @Override
    public void sleep(long millis) {
        final CountDownLatch latch = new CountDownLatch(1);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                latch.countDown();
            }
        };
        // Registered as not exported, so only broadcasts from within the app reach it; the intent
        // below is also limited to this package.
        ContextCompat.registerReceiver(context, receiver, new IntentFilter(WAKE_UP_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED);
        Intent intent = new Intent(WAKE_UP_ACTION).setPackage(context.getPackageName());
        // FLAG_IMMUTABLE is only added from API 23 on. With request code 0 and
        // FLAG_UPDATE_CURRENT, a matching pending intent is reused rather than duplicated.
        int flags = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, flags | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Elapsed realtime keeps counting through deep sleep and ignores wall-clock changes. For
        // example, millis 5000 at elapsed time 100000 sets the alarm for 105000.
        long at = SystemClock.elapsedRealtime() + millis;
        // From API 23, setAndAllowWhileIdle lets the alarm fire during idle; older levels use
        // plain set.
        if (Build.VERSION.SDK_INT >= 23) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, at, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, at, pendingIntent);
        }
        try {
            // The boolean result is ignored, because a countdown and a timeout both simply end the
            // sleep.
            latch.await(millis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see the interruption.
            Thread.currentThread().interrupt();
        } finally {
            // Runs on every exit path, so neither the alarm nor the receiver outlives this call.
            alarmManager.cancel(pendingIntent);
            context.unregisterReceiver(receiver);
        }
    }
}
