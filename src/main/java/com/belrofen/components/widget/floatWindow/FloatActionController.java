/*
 * Singleton that forwards the floating-window callbacks to the static FloatWindowManager; close
 * removes the window, while hide only makes it invisible.
 */
package com.belrofen.components.widget.floatWindow;

import android.content.Context;

/**
 * Singleton the call screens use to show, hide, close and label the floating call window.
 */
public class FloatActionController implements FloatCallBack {
    private static FloatActionController instance;
    private final Context mContext;

    private FloatActionController(Context context) {
        // The application context is kept so the singleton does not hold on to the first caller's
        // activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Later calls ignore their context; the first one fixes mContext.
     */
    public static synchronized FloatActionController getInstance(Context context) {
        if (instance == null) {
            instance = new FloatActionController(context);
        }
        return instance;
    }

    @Override
    public void show() {
        FloatWindowManager.createFloatWindow(mContext);
    }

    @Override
    public void hide() {
        FloatWindowManager.hide();
    }

    @Override
    public void changeText(String text) {
        FloatWindowManager.changeText(text);
    }

    public void close() {
        FloatWindowManager.removeFloatWindowManager();
    }
}
