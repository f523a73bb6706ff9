/*
 * Shows short, given-length or centred toasts from any thread. Every public method ends in show,
 * which builds the toast on the main thread using the application context.
 */
package com.belrofen.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

    public static void toast(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void toast(Context context, int resId) {
        toast(context, context.getString(resId));
    }

    public static void toast(Context context, String msg, int duration) {
        show(context, msg, duration, false);
    }

    public static void toastShowInCenter(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT, true);
    }

    /**
     * Services and network callbacks call in from worker threads, so the toast is always shown on
     * the main thread.
     */
    private static void show(final Context context, final String msg, final int duration, final boolean center) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                // The application context lets the toast outlive an activity that closes before a
                // posted run happens.
                Toast toast = Toast.makeText(context.getApplicationContext(), msg, duration);
                if (center) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        };
        // On the main thread the toast shows at once. From other threads it is posted, so it
        // appears after the caller has returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
