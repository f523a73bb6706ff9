/*
 * Common base for screens. onCreate registers each activity with App and onDestroy removes it. The
 * base holds a CompositeDisposable for Rx subscriptions, which is disposed on destroy, and styles
 * the status bar. checkTel reads a pending call payload from SystemConfigure. Once the user is
 * logged in, it parses the payload into a received message and posts a CallMsgEvent on EventBus;
 * before login, a polling scheduler waits for login first. finish also hides the soft keyboard.
 */
package com.belrofen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.belrofen.Message.CallMsgEvent;
import com.belrofen.R;
import com.belrofen.app.App;
import com.belrofen.chatinput.commons.models.IMessage;
import com.belrofen.db.bean.IncomingMsgBean;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.mvp.AppBaseActivity;
import com.belrofen.utils.Logger;
import com.belrofen.utils.SystemConfigure;

import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends AppBaseActivity {
    /**
     * Created in onCreate, so subclasses may add subscriptions only after super.onCreate;
     * onDestroy disposes and clears it.
     */
    public CompositeDisposable mDisposable;

    private final String TAG = "BaseActivity";

    /**
     * Only the most recent polling scheduler is held here; checkTel shuts down the previous one
     * before starting another, and onDestroy shuts it down.
     */
    private ScheduledExecutorService mTelScheduler;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.addActivity(this);
        mDisposable = new CompositeDisposable();
    }

    public void gotoActivity(Class<? extends Activity> aimActivityClass) {
        Intent intent = new Intent(this, aimActivityClass);
        startActivity(intent);
    }

    /**
     * Sets a light status bar with dark icons and lets the content fit the system windows.
     * keyboardEnable makes the layout adjust when the keyboard opens.
     */
    public void setTitleBackGround() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .statusBarColor(R.color.color_F7F7F7)
                .statusBarDarkFont(true)
                .navigationBarEnable(false)
                .init();
    }

    @Override
    protected void onDestroy() {
        if (mTelScheduler != null) {
            // Stops polling so dealTelInfo cannot fire for a destroyed screen.
            mTelScheduler.shutdownNow();
        }
        if (mDisposable != null && !mDisposable.isDisposed()) {
            // Disposing cancels every added subscription; a disposed composite also rejects any
            // later additions.
            mDisposable.dispose();
            mDisposable.clear();
        }
        super.onDestroy();
        App.removeActivity(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Focus is read after super.finish; if no view has focus, the keyboard is left as it is.
        View v = getCurrentFocus();
        if (v == null)
            return;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * With a non-empty value and a logged-in user it is handled at once; otherwise a single-thread
     * scheduler checks every second, first after 1 s, until login or until the screen is destroyed.
     */
    protected void checkTel(){
        String tel = SystemConfigure.getCurrentTelDid();
        if (!TextUtils.isEmpty(tel)){
            if (SystemConfigure.isLogin) {
                dealTelInfo(tel);
            }else {
                //启动定时器，登陆成功之后处理tel
                if (mTelScheduler != null) {
                    mTelScheduler.shutdownNow();
                }
                // Each call while logged out gets a new single-thread scheduler, so at most one
                // polling task runs per activity.
                ScheduledExecutorService executorScheduledService = Executors.newScheduledThreadPool(1);
                mTelScheduler = executorScheduledService;
                executorScheduledService.scheduleWithFixedDelay(new Runnable() {
                    @Override
                    public void run() {
                        // The value is read again on every tick, so the payload current at login
                        // time is handled, not the one seen when checkTel started.
                        String telDid = SystemConfigure.getCurrentTelDid();
                        if (SystemConfigure.isLogin) {
                            dealTelInfo(telDid);
                            // Shutting down after handling means the payload is processed once; a
                            // later shutdownNow from onDestroy on this scheduler has no further
                            // effect.
                            executorScheduledService.shutdownNow();
                        }
                    }
                },1,1, TimeUnit.SECONDS);
            }
        }
    }

    private void dealTelInfo(String tel){
        // Any date fields in the payload must follow this pattern, or parsing throws and is caught
        // below.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        try {
            IncomingMsgBean incomingMsg = gson.fromJson(tel, IncomingMsgBean.class);
            if (null != incomingMsg) {
                MsgBean msg = incomingMsg.convertToMsg();
                // Marked as received with a succeeded receive status, so consumers treat it as a
                // delivered incoming message.
                msg.setMessageStatus(IMessage.MessageStatus.RECEIVE_SUCCEED.ordinal());
                msg.setIsReceive(true);
                // may be called from the timer thread, so post on the main looper
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CallMsgEvent event = new CallMsgEvent(msg, "");
                        EventBus.getDefault().post(event);
                    }
                }, 500);
            }
        } catch (Exception e) {
            // Any parse or conversion failure is only logged; no event is posted.
            Logger.e(TAG, e);
        }
    }

    protected void hideInput(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // peekDecorView returns null while the window has no decor yet, and then nothing is
        // hidden.
        View view = getWindow().peekDecorView();
        if (null != view) {
            // This Handler uses the calling thread's looper, so hideInput must run on a thread
            // that has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }, 100);
        }
    }
}
