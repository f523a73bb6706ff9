package com.belrofen.utils;

import android.app.Application;
import android.content.Context;

/**
 * Base of the app's Application: each app names itself through setAppSign() on start. It also
 * hands the application context to the utils here (SPUtils, NetworkUtil, DeviceIdUtil), which
 * have no context of their own.
 */
public abstract class ApplicationBase extends Application {

    private static ApplicationBase instance;

    protected String APP_SIGN;

    /**
     * Set here, before any provider or onCreate runs, so the utils work from the start.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setAppSign();
    }

    protected abstract void setAppSign();

    public static Context getAppContext() {
        return instance;
    }
}
