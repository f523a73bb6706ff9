/*
 * Generic base activity on top of the gesture-lock base that pairs each screen with a presenter
 * obtained in onCreate. It adds shared helpers: portrait locking with a workaround for translucent
 * screens on Android 8.0, pending-call handling, a version check, a loading dialog, keyboard
 * control and a notification channel. onCreate registers the activity with App, and onDestroy
 * unregisters it and stops any call-polling scheduler that checkTel started. checkTel either
 * reopens an active multi-party call or turns a stored incoming-call message into a CallMsgEvent
 * on the EventBus, waiting for login first when needed.
 */
package com.belrofen.mvp;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.belrofen.Message.CallMsgEvent;
import com.belrofen.R;
import com.belrofen.app.App;
import com.belrofen.bean.AddressResBody;
import com.belrofen.chatinput.commons.models.IMessage;
import com.belrofen.db.bean.IncomingMsgBean;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.dialog.UpdateVersionDialog;
import com.belrofen.network.ApiConstants;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.ui.libs.loadingDialog.LoadingDailog;
import com.belrofen.utils.Logger;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToastUtils;
import com.belrofen.utils.Util;
import com.belrofen.voip.VoipMultiManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * T is the presenter type that each subclass supplies through getPresenter.
 */
public abstract class IBaseActivity<T extends BasePresenter> extends AppBaseActivity {

    private final String TAG = "IBaseActivity";

    LoadingDailog loadingDailog;
    /**
     * Holds the single login-wait poller started by checkTel so it can be replaced or stopped in
     * onDestroy.
     */
    private ScheduledExecutorService telScheduler;
    public T mPresenter;

    /**
     * Called once from onCreate after super.onCreate; the result is stored in mPresenter.
     */
    protected abstract T getPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //解决 Only fullscreen opaque activities can request orientation 错误
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // Runs before super.onCreate so the reset orientation is already in place when the
            // platform checks it.
            if (isTranslucentOrFloating()) {
                fixOrientation();
            }
        }
        super.onCreate(savedInstanceState);
        // Goes through the overridden setRequestedOrientation, which drops the request on 8.0 for
        // translucent or floating windows.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Registers with App's activity list; onDestroy removes it again.
        App.addActivity(this);
        mPresenter = getPresenter();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    /**
     * An active call id with no floating window showing takes priority, and a set openFloat is
     * consumed once to mark the floating window for that call. Otherwise a stored incoming-call
     * message is handled at once when logged in, or deferred to a poller.
     */
    protected void checkTel() {
        final String telMsg = SystemConfigure.getCurrentTelDid();
        if (!TextUtils.isEmpty(VoipMultiManager.voipId) && !VoipMultiManager.getInstance().isFloatShow()) {
            if (openFloat) {
                VoipMultiManager.getInstance().setFloatSettingId(VoipMultiManager.voipId);
                openFloat = false;
            }
            VoipMultiManager.openTel(this, 0, 99, "IBaseActivity checkTel");
        } else if (!TextUtils.isEmpty(telMsg)) {
            if (SystemConfigure.isLogin) {
                dealTelInfo(telMsg);
            } else {
                //每秒检查一次，登录完成后再处理来电信息
                if (telScheduler != null) {
                    // Only one poller is kept: one left over from an earlier checkTel call is
                    // stopped before a new one starts.
                    telScheduler.shutdownNow();
                }
                final ScheduledExecutorService executorScheduledService = Executors.newScheduledThreadPool(1);
                telScheduler = executorScheduledService;
                // Polls every second, starting after one second. It stops once login is seen and
                // the call is handled, or when the activity is destroyed. telMsg is read again on each run because it may change
                // while waiting.
                executorScheduledService.scheduleWithFixedDelay(new Runnable() {
                    @Override
                    public void run() {
                        String telMsg = SystemConfigure.getCurrentTelDid();
                        if (SystemConfigure.isLogin) {
                            dealTelInfo(telMsg);
                            // dealTelInfo hands its event to the main looper, so calling it from
                            // this worker thread still delivers the event on the main thread.
                            executorScheduledService.shutdownNow();
                        }
                    }
                }, 1, 1, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * Parses the stored call message as JSON into IncomingMsgBean, converts it to a MsgBean marked
     * as received, and posts it as a CallMsgEvent. Parse or conversion errors are logged and
     * nothing is posted, and a null parse result also posts nothing.
     */
    private void dealTelInfo(String telMsg) {
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();
        try {
            IncomingMsgBean incomingMsgBean = gson.fromJson(telMsg, IncomingMsgBean.class);
            if (incomingMsgBean != null) {
                final MsgBean msgBean = incomingMsgBean.convertToMsg();
                msgBean.setMessageStatus(IMessage.MessageStatus.RECEIVE_SUCCEED.ordinal());
                msgBean.setIsReceive(true);
                // Goes through the main looper with a 500 ms delay, so subscribers get the event
                // on the main thread half a second later, even when the poller thread started it.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CallMsgEvent callMsgEvent = new CallMsgEvent(msgBean, "");
                        EventBus.getDefault().post(callMsgEvent);
                    }
                }, 500);
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * 跳转Activity
     */
    public void gotoActivity(Class<? extends Activity> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * 设置标题的颜色
     */
    public void setTitleBackGround() {
        // Gives the status bar a light grey background with dark icons, fits content below the
        // system bars and adjusts the layout for the keyboard, leaving the navigation bar
        // untouched.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .statusBarColor(R.color.color_F7F7F7)
                .statusBarDarkFont(true)
                .navigationBarEnable(false)
                .init();
    }


    //8.0系统下重置页面方向
    private boolean fixOrientation() {
        // Reaches Activity's private mActivityInfo by reflection and sets its orientation to
        // unspecified; returns true on success and false if the field cannot be reached.
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isTranslucentOrFloating() {
        boolean result = false;
        try {
            // Reads the platform-internal Window attribute array by reflection, resolves it
            // against this activity's theme, and calls the hidden static
            // ActivityInfo.isTranslucentOrFloating. Any reflection failure leaves the result
            // false, so the screen is treated as opaque.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            result = (boolean) m.invoke(null, ta);
            ta.recycle();
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public void showDialog(String msg) {
        // Created on first use and then reused, so repeated calls show the same dialog.
        if (loadingDailog == null) {
            loadingDailog = LoadingDailog.create(IBaseActivity.this, "登录中...");
        }
        loadingDailog.show();
    }

    public void dismissDialog() {
        // Does nothing if showDialog was never called.
        if (loadingDailog != null) {
            loadingDailog.dismiss();
        }
    }

    protected void showSoftInput(final EditText inputs) {
        // Focusability is switched on before requestFocus, since an unfocusable EditText would not
        // take focus.
        inputs.setFocusable(true);
        inputs.setFocusableInTouchMode(true);
        inputs.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getBaseContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(inputs, 0);
        // Puts the cursor after the existing text.
        inputs.setSelection(inputs.getText().length());
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        //解决 Only fullscreen opaque activities can request orientation 错误
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // Drops the request for translucent or floating screens on 8.0, including the portrait
            // request made in onCreate.
            if (isTranslucentOrFloating()) {
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Fetches app update info, passing the current time as the request argument.
     * checkVersionResult receives "0" for an empty response, "1" when the server version equals
     * the hard-coded one, or the error message on failure. When the versions differ, an update
     * dialog is shown and checkVersionResult is not called.
     */
    public void baseCheckVersion(){
        long time = System.currentTimeMillis();
        ApiFactory.requestGet(ApiFactory.createApi(ApiService.class)
                .appUpdate(time), new ApiFactory.IResponseListener<AddressResBody>() {
            @Override
            public void onSuccess(AddressResBody resBody) {
                if (resBody == null) {
                    checkVersionResult("0");
                    return;
                }
                // Stores the response globally and saves the route data before comparing versions,
                // so both are kept even when an update dialog follows.
                SystemConfigure.addressResBody = resBody;
                ApiConstants.saveRouteData();
                // Exact string match: any other value, higher or lower, shows the dialog.
                if ("3.0.2".equals(resBody.getAndroid().getVersionCode())) {
                    checkVersionResult("1");
                } else {
                    UpdateVersionDialog updateVersionDialog = new UpdateVersionDialog(IBaseActivity.this, resBody.getAndroid());
                    updateVersionDialog.setTitleText("版本更新");
                    updateVersionDialog.setConfirmText("现在升级");
                    updateVersionDialog.setContentText(Util.pasString(resBody.getAndroid().getReleaseLog()));
                    updateVersionDialog.show();
                }
            }

            @Override
            public void onFail(String errMsg) {
                ToastUtils.toast(App.getInstance(), errMsg);
                checkVersionResult(errMsg);
            }
        });
    }

    /**
     * No-op hook that subclasses override to receive the outcome of baseCheckVersion.
     */
    public void checkVersionResult(String result){}


    /**
     * Static and uses the application context, so it can be called without an activity instance.
     * Channels need API 26; below that it does nothing.
     */
    public static void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= 26) {
            CharSequence name = "新消息通知";
            String description = "";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Channel id "1" with high importance; notifications must be posted with this id to
            // use it.
            NotificationChannel channel = new NotificationChannel("1", name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = App.getInstance().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a poller that is still running so it cannot handle the call after this activity is
        // gone.
        if (telScheduler != null) {
            telScheduler.shutdownNow();
            telScheduler = null;
        }
        App.removeActivity(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Uses the focused view's window token to hide the keyboard so it does not stay open after
        // the screen closes.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void hideInput(){
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null while the window has no decor yet, and then nothing is
        // hidden.
        final View decorView = getWindow().peekDecorView();
        if (null != decorView) {
            //延迟收起软键盘
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
                }
            }, 100);
        }
    }

    /**
     * When true, the next checkTel that reopens a call points the floating window at that call and
     * then clears the flag.
     */
    public static boolean openFloat = false;
}
