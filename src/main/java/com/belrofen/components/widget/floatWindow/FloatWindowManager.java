/*
 * Keeps one overlay view in static fields: createFloatWindow attaches it the first time and
 * afterwards only makes it visible, hide and isShown work on the attached view, and
 * removeFloatWindowManager detaches it so the next create builds a fresh one.
 */
package com.belrofen.components.widget.floatWindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.belrofen.components.widget.floatWindow.view.FloatLayout;

/**
 * Holds the one floating call window (a FloatLayout added to the WindowManager as an overlay).
 */
public class FloatWindowManager {
    private static FloatLayout mFloatLayout;
    private static WindowManager mWindowManager;

    /**
     * Adds the window on first use and shows it.
     */
    public static void createFloatWindow(Context context) {
        if (mFloatLayout == null) {
            Context appContext = context.getApplicationContext();
            mWindowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // On O and later, apps must use TYPE_APPLICATION_OVERLAY for such windows; older
            // releases use TYPE_PHONE.
            params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            params.format = PixelFormat.RGBA_8888;
            // Not focusable, so key input keeps going to the app below the overlay.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.gravity = Gravity.START | Gravity.TOP;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.x = FloatLayout.MARGIN_EDGE;
            // With START|TOP gravity, x and y are offsets from the top-left corner; the window
            // starts a third of the way down the screen, e.g. y=640 on a 1920 px display.
            params.y = appContext.getResources().getDisplayMetrics().heightPixels / 3;
            mFloatLayout = new FloatLayout(appContext);
            mFloatLayout.setParams(params);
            mWindowManager.addView(mFloatLayout, params);
        }
        mFloatLayout.setVisibility(View.VISIBLE);
    }

    public static void hide() {
        if (mFloatLayout != null) {
            mFloatLayout.setVisibility(View.GONE);
        }
    }

    public static boolean isShown() {
        return mFloatLayout != null && mFloatLayout.getVisibility() == View.VISIBLE;
    }

    public static void changeText(String text) {
        if (mFloatLayout != null) {
            mFloatLayout.changeText(text);
        }
    }

    /**
     * Takes the window off the screen for good.
     */
    public static void removeFloatWindowManager() {
        if (mFloatLayout != null) {
            // Clearing the field after removeView lets createFloatWindow add a new window later;
            // the calls that check for null then do nothing.
            mWindowManager.removeView(mFloatLayout);
            mFloatLayout = null;
        }
    }
}
