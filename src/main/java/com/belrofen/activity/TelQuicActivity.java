/*
 * Runs a full-screen voice call screen that can show over the lock screen and mirrors the call
 * state held by the VoipManager singleton. onCreate binds the views and calls init. init registers
 * the activity as the VoIP listener, sets up a new call when the intent type is 1, lays out the
 * buttons and starts a timer that closes the screen once VoipManager.voipId is empty. VoipManager
 * then updates the screen through the listener callbacks, which post their view changes to the UI
 * thread, while clicks, keys and EventBus events feed back into VoipManager. Both finish and
 * onDestroy run stop, which drops the listener and the EventBus subscription.
 */
package com.belrofen.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.belrofen.Message.MsgEventBusBody;
import com.belrofen.R;
import com.belrofen.app.App;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.components.widget.floatWindow.permission.FloatPermissionManager;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.dialog.CommonDialog;
import com.belrofen.listener.AntiShake;
import com.belrofen.utils.GlideUtils;
import com.belrofen.utils.Logger;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.voip.VoipManager;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TelQuicActivity extends Activity implements VoipManager.VoipListner {
    private static final String TAG = "TelQuicActivity";
    CompositeDisposable compositeDisposable = new CompositeDisposable();

    private final static int OWT_REQUEST_CODE = 100;
    private static final int STATS_INTERVAL_MS = 10000;

    /**
     * True between onResume and onPause; init passes it to checkTelIsFront while it is still false
     * on first creation.
     */
    private boolean visible = false;
    /**
     * onResume finishes the activity when this is true.
     */
    private boolean isHangup = false;

    @BindView(R.id.iv_collapse)
    ImageView ivCollapse;
    @BindView(R.id.iv_caller_head)
    ImageView ivCallerHead;
    @BindView(R.id.iv_hands_free)
    ImageView ivHandsFree;
    @BindView(R.id.tv_caller_name)
    TextView tvCallerName;
    @BindView(R.id.tv_call_hint)
    TextView tvCallHint;
    @BindView(R.id.tv_calling_time)
    TextView tvCallingTime;
    @BindView(R.id.tv_speed)
    TextView tvSpeed;
    @BindView(R.id.ll_mute)
    LinearLayout llMute;
    @BindView(R.id.iv_mute)
    ImageView ivMute;
    @BindView(R.id.ll_hangup)
    LinearLayout llHangup;
    @BindView(R.id.ll_callee_pickup)
    LinearLayout llCalleePickup;
    @BindView(R.id.ll_hands_free)
    LinearLayout llHandsFree;

    /**
     * Debug-only controls inside rlTest, which init shows only when App reports debug mode.
     */
    @BindView(R.id.tv_test_add)
    TextView tvTestAdd;
    @BindView(R.id.tv_test_publish)
    TextView tvTestPublish;
    @BindView(R.id.tv_test_subtract)
    TextView tvTestSubtract;
    @BindView(R.id.tv_log)
    TextView tvLog;
    @BindView(R.id.rl_test)
    RelativeLayout rlTest;

    /**
     * Float-permission dialog, built lazily by showFloatDialog and reused; onResume dismisses and
     * drops it once the permission check passes.
     */
    private CommonDialog commonDialog;
    /**
     * Polls for the end of the call; created in init and cancelled either by its own task or in
     * onDestroy.
     */
    private Timer closeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flags are set before super.onCreate and setContentView so the window can dismiss the
        // keyguard, show over the lock screen, turn the screen on and keep it on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .statusBarColor(R.color.bg_black)
                .statusBarDarkFont(false)
                .navigationBarEnable(false)
                .init();
        setContentView(R.layout.activity_tel_quic);
        // Fills the @BindView fields and attaches the click listeners; it must run before init,
        // which reads those fields.
        ButterKnife.bind(this);

        hideInput();
        init();
    }

    private void init() {
        if (App.getInstance().isDebug()) {
            tvSpeed.setVisibility(View.VISIBLE);
            rlTest.setVisibility(View.VISIBLE);
        }

        // The listener is registered before any call setup below, so VoipManager's callbacks
        // already reach this screen.
        VoipManager.getInstance().setVoipListner(this);
        Intent intent = getIntent();
        // A missing extra counts as type 1, so such an intent is handed to initVoip with the from,
        // callee and calleeId extras; any other type skips initVoip and only attaches to the call
        // VoipManager already holds.
        int type = intent.getIntExtra("type", 1);

        if (type == 1) {
            String from = intent.getStringExtra("from");
            String callee = intent.getStringExtra("callee");
            String calleeId = intent.getStringExtra("calleeId");
            VoipManager.getInstance().initVoip(from, callee, calleeId);
        }

        // visible is still false here because onResume has not yet run.
        VoipManager.getInstance().checkTelIsFront(visible);

        updateButtons();
        showCalleeInfo();

        closeTimer = new Timer();
        // Closes the screen once the call id has been cleared
        TimerTask closeTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, not the UI thread; close posts finish to the UI
                // thread.
                if(TextUtils.isEmpty(VoipManager.voipId)){
                    closeTimer.cancel();
                    close(false);
                }
            }
        };
        // The first check runs 2000 ms after init, then every 1000 ms until the task or onDestroy
        // cancels the timer.
        closeTimer.scheduleAtFixedRate(closeTask, 2000, 1000);
    }

    @OnClick({R.id.iv_collapse, R.id.ll_mute, R.id.ll_hangup,
            R.id.ll_callee_pickup, R.id.ll_hands_free,
            R.id.tv_test_add, R.id.tv_test_publish, R.id.tv_test_subtract})
    public void onClickView(View view) {
        if (AntiShake.check(view.getId())) {   //判断是否多次点击
            return;
        }
        switch (view.getId()) {
            case R.id.iv_collapse:
                VoipManager.getInstance().openFloatWindow(false, this);
                break;
            case R.id.btn_left:
                finish();
                break;
            case R.id.ll_callee_pickup:
                // Disabled before startPickup so further taps on the pickup button have no effect.
                llCalleePickup.setEnabled(false);
                VoipManager.getInstance().startPickup();
                break;
            case R.id.ll_hands_free:
                // Speaker taps are ignored while a wired headset is plugged in; otherwise the
                // speaker state read from VoipManager is flipped, and setSpeakerphoneOn redraws
                // the buttons.
                if (!VoipManager.getInstance().isWiredHeadsetOn()) {
                    setSpeakerphoneOn(!VoipManager.getInstance().isSpeakerphoneOn()); //handsFree
                }
                break;
            case R.id.ll_hangup:
                clickHangup();
                break;
            case R.id.ll_mute:
                VoipManager.getInstance().swapMute();
                // The icon is read back from isMuting after the swap rather than toggled here, so
                // it shows VoipManager's actual state.
                ivMute.setImageResource(VoipManager.getInstance().isMuting() ? R.mipmap.ic_mute_pressed : R.mipmap.ic_mute);
                break;
            default:
                break;
        }
    }

    /**
     * Hangs up the call named by VoipManager.voipId and closes the screen. Before doHangup the
     * status is rewritten: 2, 4 or 5 become 74, 3 becomes 9, 52 becomes 59 and 53 becomes 71, and
     * any other status, such as 1 or 55, is stored unchanged.
     */
    private void clickHangup() {
        int callStatus = VoipManager.getInstance().getCallStatus();
        // Map the current call status to the status reported on hang-up
        switch (callStatus) {
            case 2:
            case 4:
            case 5:
                callStatus = 74;
                break;
            case 3:
                callStatus = 9;
                break;
            case 52:
                callStatus = 59;
                break;
            case 53:
                callStatus = 71;
                break;
        }
        VoipManager.getInstance().setCallStatus(callStatus);
        VoipManager.getInstance().doHangup(VoipManager.voipId);
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, but stop unregisters only on finish or
        // destroy, so the guard keeps EventBus from throwing on a second register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        visible = true;
        // Buttons are redrawn only while a call id exists.
        if (!TextUtils.isEmpty(VoipManager.voipId)) {
            updateButtons();
        }
        // The full screen is now in front, so VoipManager's float-window flag is cleared.
        EventBus.getDefault().post(new EventBusPostBody.TelFloatBody(2));
        VoipManager.getInstance().setFloatWindowOpen(false);
        //悬浮框开关处理
        if (VoipManager.getInstance().shouldShowFloatSet(this)) {
            showFloatDialog();
        } else if (commonDialog != null && FloatPermissionManager.getInstance().checkPermission(this)) {
            VoipManager.getInstance().setFloatSettingId("");
            commonDialog.dismiss();
            commonDialog = null;
        }

        // The collapse button shows only when the device is not in keyguard restricted input mode
        // and MainActivity.MainActivityInstance exists; INVISIBLE keeps its layout space.
        if (!((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode()
                && MainActivity.MainActivityInstance != null) {
            ivCollapse.setVisibility(View.VISIBLE);
        } else {
            ivCollapse.setVisibility(View.INVISIBLE);
        }
        Logger.d(TAG, "onResume isHangup=" + isHangup + "、taskId=" + getTaskId());
        if (isHangup) {
            finish();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        visible = false;
        super.onPause();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void finish() {
        // stop runs right after super.finish so the listener and subscription go before onDestroy,
        // which calls stop again; the second EventBus unregister is skipped by the isRegistered
        // check.
        super.finish();
        Logger.d(TAG, "finish");
        stop();
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled here too, so polling stops even when the activity is destroyed
        // without finish.
        compositeDisposable.dispose();
        closeTimer.cancel();
        Logger.d(TAG, "onDestroy");
        // Subscribers to ConversationRefreshBody are notified each time this screen is destroyed.
        EventBusPostBody.ConversationRefreshBody postBody = new EventBusPostBody.ConversationRefreshBody();
        EventBus.getDefault().post(postBody);
        stop();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Volume keys step VoipManager's stream by +1 or -1 with the system volume UI; returning
        // true for every key consumes all key presses, back included.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                VoipManager.getInstance().adjustStreamVolume(1, AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                VoipManager.getInstance().adjustStreamVolume(-1, AudioManager.FLAG_SHOW_UI);
                break;
            default:
                break;
        }
        return true;
    }


    /**
     * Called from both finish and onDestroy, so it can run twice per instance.
     */
    protected void stop() {
        VoipManager.getInstance().removeVoipListner();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 1)
    public void onActivityStopEvent(MsgEventBusBody.TelActivityStopEvent eventBody) {
        Logger.d(TAG, "TelActivityStopEvent");
        VoipManager.getInstance().stop();
        clickHangup();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 1)
    public void onAliveEvent(MsgEventBusBody.AliveEvent eventBody) {
        Logger.d(TAG, "onAliveEvent isAlive=" + eventBody.isAlive());
        // A not-alive event closes the screen only when VoipManager asks for the front check; the
        // call itself is not hung up here.
        if (!eventBody.isAlive()) {
            if (VoipManager.getInstance().isShouldCheckFront()) {
                finish();
            }
        }
    }

    private void showCalleeInfo() {
        // When no friend record is found, the name and photo keep their layout defaults.
        FriendBean friendBean = FriendBeanDaoUtils.findByUserId(SystemConfigure.getCurrentTelUserId(), true);
        if (friendBean != null) {
            tvCallerName.setText(friendBean.getShowName());
            GlideUtils.setImage(friendBean.getSmallPhotoUrl(), ivCallerHead, R.mipmap.ic_head, 5);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void close(boolean isNogo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    public void updateButtons() {
        Logger.d(TAG, "updateButtons callStatus=" + VoipManager.getInstance().getCallStatus());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (VoipManager.getInstance().getCallStatus()) {
                    case 1:
                    case 4:
                    case 5:
                        tvCallHint.setVisibility(View.VISIBLE);
                        tvCallingTime.setVisibility(View.INVISIBLE);
                        llMute.setVisibility(View.VISIBLE);
                        llHangup.setVisibility(View.VISIBLE);
                        llHandsFree.setVisibility(View.VISIBLE);
                        llCalleePickup.setVisibility(View.INVISIBLE);
                        RelativeLayout.LayoutParams lp01 = (RelativeLayout.LayoutParams) llHangup.getLayoutParams();
                        lp01.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        llHangup.setLayoutParams(lp01);
                        break;
                    case 2:
                    case 53:
                        tvCallHint.setVisibility(View.VISIBLE);
                        tvCallHint.setText(R.string.tel_callee_hint);
                        tvCallingTime.setVisibility(View.INVISIBLE);
                        llMute.setVisibility(View.INVISIBLE);
                        // Hangup moves to the parent's left edge while the pickup button is
                        // visible.
                        RelativeLayout.LayoutParams lp02 = (RelativeLayout.LayoutParams) llHangup.getLayoutParams();
                        lp02.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        llHangup.setLayoutParams(lp02);
                        llHangup.setVisibility(View.VISIBLE);
                        llHandsFree.setVisibility(View.INVISIBLE);
                        llCalleePickup.setVisibility(View.VISIBLE);
                        break;
                    case 55:
                        tvCallHint.setVisibility(View.VISIBLE);
                        tvCallHint.setText(R.string.tel_callee_in_connect);
                        tvCallingTime.setVisibility(View.INVISIBLE);
                        llMute.setVisibility(View.VISIBLE);
                        llHangup.setVisibility(View.VISIBLE);
                        llHandsFree.setVisibility(View.VISIBLE);
                        llCalleePickup.setVisibility(View.INVISIBLE);
                        RelativeLayout.LayoutParams lp03 = (RelativeLayout.LayoutParams) llHangup.getLayoutParams();
                        // LayoutParams keep rules from earlier statuses, so the left rule is
                        // removed before hangup is centred again.
                        lp03.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        lp03.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        llHangup.setLayoutParams(lp03);
                        break;
                    case 3:
                    case 52:
                        tvCallHint.setVisibility(View.INVISIBLE);
                        tvCallingTime.setVisibility(View.VISIBLE);
                        llMute.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) llHangup.getLayoutParams();
                        lp1.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        llHangup.setLayoutParams(lp1);
                        llHangup.setVisibility(View.VISIBLE);
                        llHandsFree.setVisibility(View.VISIBLE);
                        llCalleePickup.setVisibility(View.INVISIBLE);
                        break;
                }
                // The speaker icon follows isSpeakerphoneOn, then a wired headset overrides it
                // with the disabled icon, matching the click handler that ignores speaker taps in
                // that case.
                if (VoipManager.getInstance().isSpeakerphoneOn()) {
                    ivHandsFree.setImageResource(R.mipmap.ic_hands_free_on);
                } else {
                    ivHandsFree.setImageResource(R.mipmap.ic_hands_free_off);
                }
                if (VoipManager.getInstance().isWiredHeadsetOn()) {
                    ivHandsFree.setImageResource(R.mipmap.ic_hands_free_disabled);
                }
                ivMute.setImageResource(VoipManager.getInstance().isMuting() ? R.mipmap.ic_mute_pressed : R.mipmap.ic_mute);
            }
        });
    }

    @Override
    public void changeNetSpeedText(String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // tvSpeed is visible only in debug mode, but the text is updated either way.
                tvSpeed.setText(text);
            }
        });
    }

    @Override
    public void changeTimeText(String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Null leaves the time view unchanged; any other text also makes it visible.
                if (text != null) {
                    tvCallingTime.setVisibility(View.VISIBLE);
                    tvCallingTime.setText(text);
                }
            }
        });
    }

    @Override
    public void changeHintText(String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Null hides the hint rather than clearing it.
                if (text != null) {
                    tvCallHint.setVisibility(View.VISIBLE);
                    tvCallHint.setText(text);
                } else {
                    tvCallHint.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void changeLogText(String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvLog.setText(text);
            }
        });
    }

    /**
     * The dialog is built once, with cancel hidden and a confirm label; its content and callback
     * are set again on each call. Confirm asks FloatPermissionManager for the permission, and
     * onResume dismisses the dialog when the check later passes.
     */
    private void showFloatDialog() {
        if (commonDialog == null) {
            commonDialog = new CommonDialog(this);
            commonDialog.setCancelVisible(false);
            commonDialog.setPostion("开启");
        }
        String msg = App.getInstance().getResources().getString(R.string.NotificationBarManager__no_float_permisssion);
        commonDialog.setContent(msg);
        commonDialog.setCallBack(new CommonDialog.ClickCallBack() {
            @Override
            public void clickCanncel() {
                commonDialog.dismiss();
            }

            @Override
            public void clickPostion() {
                FloatPermissionManager.getInstance().floatPermissionApply(TelQuicActivity.this);
            }
        });
        commonDialog.show();
    }

    private void setSpeakerphoneOn(boolean on) {
        VoipManager.getInstance().setSpeakerphoneOn(on);
        updateButtons();
    }

    protected void hideInput() {
        // peekDecorView does not create the decor view, so nothing is scheduled when it is null;
        // otherwise the keyboard is hidden 100 ms later through a Handler on the calling thread's
        // looper.
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        final View v = getWindow().peekDecorView();
        if (v != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }, 100);
        }
    }
}
