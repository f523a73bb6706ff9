package com.belrofen.utils;

import android.os.CountDownTimer;

/**
 * The 60-second wait before another SMS code can be requested. It outlives the screens: a screen
 * that shows the countdown registers its callback, which gets the seconds left and the end.
 */
public class CodeTimerInstance {

    private static final String TAG = "CodeTimerInstance";
    private static final long COUNT_DOWN_MILLIS = 60 * 1000;

    /**
     * Token of the first step of the phone verification, sent with the next step.
     */
    public static String StepToken = "";

    private static CodeTimerInstance instance;

    private CountDownTimer timer;
    private TimeStatusCallBack callBack;

    public interface TimeStatusCallBack {
        void onTick(long seconds);

        void onFinish();
    }

    public static synchronized CodeTimerInstance getInstance() {
        if (instance == null) {
            instance = new CodeTimerInstance();
        }
        return instance;
    }

    public void setStatusCallBack(TimeStatusCallBack callBack, String from) {
        Logger.d(TAG, "setStatusCallBack from " + from);
        this.callBack = callBack;
    }

    /**
     * Starts the countdown again from 60 s.
     */
    public void startTimer() {
        cancelTimer();
        timer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (callBack != null) {
                    callBack.onTick(Math.round(millisUntilFinished / 1000.0));
                }
            }

            @Override
            public void onFinish() {
                timer = null;
                if (callBack != null) {
                    callBack.onFinish();
                }
            }
        }.start();
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
