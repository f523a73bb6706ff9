/*
 * Counts the app's activities that have started but not yet stopped. The listener gets true, with
 * the activity involved, when that count rises from 0 to 1, and false when it falls back to 0.
 * Only the start and stop callbacks do anything; the others are empty.
 */
package com.belrofen.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells the listener when the app comes to the foreground (its first activity starts) and goes
 * to the background (its last started activity stops).
 */
public class AppLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    public interface RunningListner {
        void onChange(boolean isAlive, Activity activity);
    }

    private final RunningListner listener;
    /**
     * Started activities that have not yet stopped.
     */
    private int started;

    public AppLifecycleHandler(RunningListner listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old value, so only a start from 0 reports foreground.
        if (started++ == 0) {
            listener.onChange(true, activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The pre-decrement compares the new value. When one activity opens another, the new one
        // starts before the old one stops, so the count stays above 0 and no background is
        // reported in between.
        if (--started == 0) {
            listener.onChange(false, activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
