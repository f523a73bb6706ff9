/*
 * Runs the full-screen multi-party voice call screen. Call state and audio live in the
 * VoipMultiManager singleton: the screen sends button taps to it, and it reports back through the
 * VoipListner callbacks, which redraw the hint, timer, buttons and overlapping avatar row.
 * Callbacks that touch views hop to the UI thread, so the manager may call them from any thread.
 * onCreate sets this screen as the manager's listener and onStart registers it on EventBus; stop()
 * undoes both and runs from finish() and again from onDestroy. EventBus events carry friend
 * invitations, forced stops, app-alive changes and line switches.
 */
package com.belrofen.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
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
import com.belrofen.chatinput.utils.DisplayUtil;
import com.belrofen.chatinput.view.CircleImageView;
import com.belrofen.components.widget.floatWindow.permission.FloatPermissionManager;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.dialog.CommonDialog;
import com.belrofen.listener.AntiShake;
import com.belrofen.network.ApiConstants;
import com.belrofen.utils.GlideUtils;
import com.belrofen.utils.Logger;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToastUtils;
import com.belrofen.voip.SpeedTest;
import com.belrofen.voip.UdpSpeedThread;
import com.belrofen.voip.VoipMultiManager;
import com.belrofen.voip.VoipUserInfo;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TelMultiActivity extends Activity implements VoipMultiManager.VoipListner {

    private static final String TAG = TelMultiActivity.class.getSimpleName();

    private static final int OWT_REQUEST_CODE = 100;

    private static final int STATS_INTERVAL_MS = 10000;

    @BindView(R.id.tv_caller_name)
    TextView tvCallerName;

    @BindView(R.id.tv_calling_time)
    TextView tvCallingTime;

    @BindView(R.id.iv_caller_head)
    ImageView ivCallerHead;

    @BindView(R.id.tv_speed)
    TextView tvSpeed;

    @BindView(R.id.tv_call_hint)
    TextView tvCallHint;

    @BindView(R.id.ll_mute)
    LinearLayout llMute;

    @BindView(R.id.ll_hands_free)
    LinearLayout llHandsFree;

    @BindView(R.id.ll_callee_pickup)
    LinearLayout llCalleePickup;

    @BindView(R.id.ll_hangup)
    LinearLayout llHangup;

    @BindView(R.id.iv_mute)
    ImageView ivMute;

    @BindView(R.id.iv_hands_free)
    ImageView ivHandsFree;
    @BindView(R.id.iv_collapse)
    ImageView ivCollapse;
    @BindView(R.id.iv_invite)
    ImageView ivInvite;

    @BindView(R.id.rl_test)
    RelativeLayout rlTest;
    @BindView(R.id.tv_log)
    TextView tvLog;
    @BindView(R.id.iv_speed_test)
    TextView tvSpeedTest;
    @BindView(R.id.tv_test_add)
    TextView tvTestAdd;
    @BindView(R.id.tv_test_subtract)
    TextView tvTestSubtract;
    @BindView(R.id.tv_test_publish)
    TextView tvTestPublish;
    @BindView(R.id.rl_head_icon_container)
    FrameLayout rlHeadIconContainer;
    /**
     * The one speed test that may run at a time; starting a new test closes the previous one, and
     * stop() closes it when the screen ends.
     */
    UdpSpeedThread udpSpeedThread;

    /**
     * Disposed in onDestroy together with the screen.
     */
    CompositeDisposable compositeDisposable = new CompositeDisposable();

    private CommonDialog commonDialog;

    /**
     * True only between onResume and onPause; init() runs from onCreate before any onResume, so
     * checkTelIsFront always receives false there.
     */
    private boolean visible = false;

    /**
     * When true, onResume finishes the screen instead of showing it.
     */
    private boolean isHangup = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags go on before super.onCreate and setContentView so the call screen can
        // appear over the lock screen, wake the display and keep it on for the whole call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // Black status bar with light icons; content fits the system windows, and keyboardEnable
        // lets the library adjust for the soft keyboard.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .statusBarColor(R.color.bg_black)
                .statusBarDarkFont(false)
                .navigationBarEnable(false)
                .init();

        setContentView(R.layout.activity_tel_multi);
        // Binding must follow setContentView, because ButterKnife looks up every @BindView id in
        // the inflated layout; until this line the view fields are null.
        ButterKnife.bind(this);

        hideInput();
        Logger.d(TAG, "onCreate");
        init();
    }


    /**
     * A new call starts only when the manager has no voipId yet; if a call is already running, the
     * intent's extras other than "from" are ignored and the screen just attaches to the live call.
     * Type defaults to 1, the only type that passes callee extras to initVoip; any other type
     * skips that and only runs the foreground check.
     */
    private void init() {
        if (App.getInstance().isDebug()) {
            tvSpeed.setVisibility(View.VISIBLE);
            rlTest.setVisibility(View.VISIBLE);
        }
        VoipMultiManager.getInstance().setVoipListner(this);
        Intent intent = getIntent();
        String from = intent.getStringExtra("from");

        if (TextUtils.isEmpty(VoipMultiManager.voipId)) {
            int callType = intent.getIntExtra("type", 1);

            if (callType == 1) {
                String callee = intent.getStringExtra("callee");
                String calleeId = intent.getStringExtra("calleeId");
                VoipMultiManager.getInstance().initVoip(from, callee, calleeId);
            }
            VoipMultiManager.getInstance().checkTelIsFront(visible);
        }

        Logger.d(TAG, TAG + " is open, from=" + from);


        // The speaker icon starts as off; with a wired headset plugged in it shows the disabled
        // icon and the toggle stops taking taps.
        ivHandsFree.setImageResource(R.mipmap.ic_hands_free_off);
        if (VoipMultiManager.getInstance().isWiredHeadsetOn()) {
            ivHandsFree.setImageResource(R.mipmap.ic_hands_free_disabled);
            ivHandsFree.setEnabled(false);
        }


    }

    /**
     * AntiShake.check returns true for a tap it treats as a repeat of the same view id, and the
     * whole click is dropped.
     */
    @OnClick({2131296580, 2131296690, 2131296676, 2131296661, 2131296675, 2131297220, 2131297222, 2131297223, 2131296600, 2131296627})
    public void onClickView(View view) {
        if (AntiShake.check(view.getId())) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.iv_collapse:
                VoipMultiManager.getInstance().openFloatWindow(false, this);
                break;
            case R.id.iv_invite:
                // The limit counts entries in the manager's user list: with 3 entries the toast
                // shows and no invite screen opens, and with 2 the invite screen opens.
                if (VoipMultiManager.getInstance().getTelUserIdList().size() >= 3) {
                    ToastUtils.toast(this, "\u6700\u591a\u53ef\u4ee54\u4e2a\u4eba\u540c\u65f6\u901a\u8bdd");
                    return;
                }
                openInviteActivity();
                break;
            case R.id.iv_speed_test:
                // Clears the log, closes any running test and starts a new UDP test on the line in
                // use. When it completes, a second server test runs on the same line, and both
                // append their lines to the log.
                tvLog.setText("\u670d\u52a1\u5668\u6d4b\u901f\uff1a\n");
                if (udpSpeedThread != null) {
                    udpSpeedThread.close();
                }
                udpSpeedThread = new UdpSpeedThread(VoipMultiManager.getInstance().isUseMainLine(),new SpeedTest.TestListener() {
                    @Override
                    public void show(String item) {
                        // show may be called from the test's own thread, so the text is appended
                        // on the UI thread.
                        TelMultiActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvLog.append(item + "\n");
                            }
                        });
                    }

                    @Override
                    public void complete() {
                        SpeedTest.getInstance().testOurServer(VoipMultiManager.getInstance().isUseMainLine(),new SpeedTest.TestListener() {
                            @Override
                            public void show(String item) {
                                TelMultiActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvLog.append(item + "\n");
                                    }
                                });
                            }

                            @Override
                            public void complete() {


                            }
                        });
                    }
                });
                udpSpeedThread.start();
                break;
            case R.id.ll_callee_pickup:
                // The button is disabled at once, so a second tap cannot call startPickup again.
                llCalleePickup.setEnabled(false);
                VoipMultiManager.getInstance().startPickup();
                break;
            case R.id.ll_hands_free:
                // With a wired headset the tap does nothing. Otherwise the new state is the
                // opposite of the manager's. This click already runs on the UI thread, so
                // changeSpeakerOn's runnable runs at once, and the on/off icon set just after it
                // is the one left showing.
                if (!VoipMultiManager.getInstance().isWiredHeadsetOn()) {
                    boolean speakerphoneOn = !VoipMultiManager.getInstance().isSpeakerphoneOn();
                    setSpeakerphoneOn(speakerphoneOn);
                    changeSpeakerOn(speakerphoneOn);
                    if (speakerphoneOn) {
                        ivHandsFree.setImageResource(R.mipmap.ic_hands_free_on);
                    } else {
                        ivHandsFree.setImageResource(R.mipmap.ic_hands_free_off);
                    }
                }

                break;
            case R.id.ll_hangup:
                clickHangup();
                break;

            case R.id.ll_mute:
                // The icon is read back from the manager after the swap, so it matches the state
                // the manager actually holds.
                VoipMultiManager.getInstance().swapMute();
                ivMute.setImageResource(VoipMultiManager.getInstance().isMuting() ? R.mipmap.ic_mute_pressed : R.mipmap.ic_mute);
                break;
        }
    }

    /**
     * Leaves the call through the manager and closes the screen only if voipId is empty
     * afterwards; while a voipId remains the screen stays open.
     */
    private void clickHangup() {
        VoipMultiManager.getInstance().mineLeaveFromTel(true);
        if (StringUtils.isEmpty(VoipMultiManager.voipId)) {
            finish();
        }
    }

    @Override
    public void onStart() {
        // onStart runs each time the screen returns, and EventBus rejects a second registration of
        // the same subscriber, hence the isRegistered guard. The avatars are then rebuilt from the
        // manager's current list.
        super.onStart();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initUserInfos();
    }

    @Override
    protected void onResume() {
        // Marks the screen as shown, redraws the buttons, posts a TelFloatBody with the value 2
        // and tells the manager the float window is no longer open.
        visible = true;
        updateButtons();
        EventBus.getDefault().post(new EventBusPostBody.TelFloatBody(2));

        VoipMultiManager.getInstance().setFloatWindowOpen(false);


        // If the manager still wants float permission, the dialog is shown or shown again.
        // Otherwise a leftover dialog is closed once permission has been granted, and the stored
        // float setting id is cleared.
        if (VoipMultiManager.getInstance().shouldShowFloatSet(this)) {
            showFloatDialog();
        } else {
            if (commonDialog != null && FloatPermissionManager.getInstance().checkPermission(this)) {
                VoipMultiManager.getInstance().setFloatSettingId("");
                commonDialog.dismiss();
                commonDialog = null;
            }
        }

        // The collapse button shows only when the device is not locked and a MainActivity instance
        // exists; INVISIBLE keeps its place in the layout.
        if (!((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode() && MainActivity.MainActivityInstance != null) {
            ivCollapse.setVisibility(View.VISIBLE);
        } else {
            ivCollapse.setVisibility(View.INVISIBLE);
        }
        // The speed test label names the main URL or the backup URL, matching the line the manager
        // uses; onMainLineChangeEvent keeps it current.
        String speedUrl = VoipMultiManager.getInstance().isUseMainLine() ? ApiConstants.VoipLocalUrl : ApiConstants.VoipLocalBackupUrl;
        tvSpeedTest.setText("\u6d4b\u901f(" + speedUrl + ")");

        Logger.d(TAG, "onResume isHangup=" + isHangup + "\u3001taskId=" + getTaskId());
        // Finishing here still calls super.onResume below, which Android requires of every
        // onResume.
        if (isHangup) {
            finish();
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so anything reading it during the pause already sees the
        // screen as hidden.
        visible = false;
        super.onPause();
    }

    @Override
    public void finish() {
        // Runs stop() as soon as finish is called rather than waiting for onDestroy. onDestroy
        // runs stop() again, and its isRegistered check then skips the EventBus step.
        super.finish();
        Logger.d(TAG, "finish");
        stop();
    }

    @Override
    protected void onDestroy() {
        // Before stop() detaches everything, a ConversationRefreshBody is posted so its
        // subscribers refresh.
        compositeDisposable.dispose();
        Logger.d(TAG, "onDestroy");
        EventBusPostBody.ConversationRefreshBody refreshBody = new EventBusPostBody.ConversationRefreshBody();
        EventBus.getDefault().post(refreshBody);
        stop();
        super.onDestroy();
    }

    /**
     * Back does nothing, so the screen is left through hangup, collapse or the call ending.
     */
    @Override
    public void onBackPressed() {
    }


    /**
     * Volume keys change the call volume through the manager and show the system volume UI. Every
     * other key also returns true, so no key-down reaches the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP: //Volume up
                VoipMultiManager.getInstance().adjustStreamVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN: //Volume down
                VoipMultiManager.getInstance().adjustStreamVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            default:
                break;
        }
        return true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void telAddOrRemoveFriend(EventBusPostBody.TelAddOrRemoveFriends telAddFriendBody) {
        List<FriendBean> friendBeanList = telAddFriendBody.getList();
        if (friendBeanList.size() == 0) {
            return;
        }
        VoipMultiManager.getInstance().inviteFriends(friendBeanList);
    }

    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public void onActivityStopEvent(MsgEventBusBody.TelActivityStopEvent telActivityStopEvent) {
        Logger.d(TAG, "TelActivityStopEvent");
        VoipMultiManager.getInstance().stop();
        clickHangup();
    }


    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public void onAliveEvent(MsgEventBusBody.AliveEvent aliveEvent) {
        Logger.d(TAG, "onAliveEvent isAlive=" + aliveEvent.isAlive());
        if (!aliveEvent.isAlive() && VoipMultiManager.getInstance().isShouldCheckFront()) {
            finish();
        }
    }

    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public void onMainLineChangeEvent(EventBusPostBody.UdpMainLineChangeBody udpMainLineChangeBody) {
        Logger.d(TAG, "udp isUseMainLine=" + udpMainLineChangeBody.isUseMainLine());
        String speedUrl = udpMainLineChangeBody.isUseMainLine() ? ApiConstants.VoipLocalUrl : ApiConstants.VoipLocalBackupUrl;
        tvSpeedTest.setText("\u6d4b\u901f(" + speedUrl + ")");
    }


    /**
     * Looks up the current call user in the friend database; if no friend is found, the name and
     * avatar stay as they are.
     */
    private void showCalleeInfo() {
        FriendBean friendBean = FriendBeanDaoUtils.findByUserId(SystemConfigure.getCurrentTelUserId(), true);
        if (friendBean != null) {
            tvCallerName.setText(friendBean.getShowName());
            GlideUtils.setImage(friendBean.getSmallPhotoUrl(), ivCallerHead, R.mipmap.ic_head, 5);
        }
    }


    @Override
    public void close(boolean isResponse) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }

        }, 1000);
    }


    @Override
    public void updateButtons() {
        Logger.d(TAG, "updateButtons callStatus=" + VoipMultiManager.getInstance().getCallStatus());
        TelMultiActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (VoipMultiManager.getInstance().getCallStatus()) {
                    // Statuses 1, 4 and 5 show the hint with the timer hidden, show mute, hangup
                    // and hands-free, hide pickup and center hangup.
                    case 1:
                    case 4:
                    case 5:


                        tvCallHint.setVisibility(View.VISIBLE);
                        tvCallingTime.setVisibility(View.INVISIBLE);

                        llMute.setVisibility(View.VISIBLE);
                        llHangup.setVisibility(View.VISIBLE);
                        llHandsFree.setVisibility(View.VISIBLE);
                        llCalleePickup.setVisibility(View.INVISIBLE);
                        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) llHangup.getLayoutParams();
                        layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        llHangup.setLayoutParams(layoutParams1);
                        ivMute.setImageResource(VoipMultiManager.getInstance().isMuting() ? R.mipmap.ic_mute_pressed : R.mipmap.ic_mute);
                        break;
                    // Status 10 shows the invite button, hides the hint and centers hangup after
                    // dropping any left alignment; the timer is left for changeTimeText to reveal.
                    case 10:
                        ivInvite.setVisibility(View.VISIBLE);
                        tvCallHint.setVisibility(View.INVISIBLE);

                        llMute.setVisibility(View.VISIBLE);

                        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) llHangup.getLayoutParams();
                        layoutParams2.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        llHangup.setLayoutParams(layoutParams2);

                        llHangup.setVisibility(View.VISIBLE);
                        llHandsFree.setVisibility(View.VISIBLE);
                        llCalleePickup.setVisibility(View.INVISIBLE);

                        ivMute.setImageResource(VoipMultiManager.getInstance().isMuting() ? R.mipmap.ic_mute_pressed : R.mipmap.ic_mute);
                        break;
                    // Statuses 2 and 53 show the callee hint and the pickup button, hide mute and
                    // hands-free, and pin hangup to the parent's left so both buttons fit.
                    case 2:
                    case 53:
                        tvCallHint.setVisibility(View.VISIBLE);

                        tvCallHint.setText(R.string.tel_callee_hint);
                        tvCallingTime.setVisibility(View.INVISIBLE);

                        llMute.setVisibility(View.INVISIBLE);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llHangup.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        llHangup.setLayoutParams(layoutParams);

                        llHangup.setVisibility(View.VISIBLE);
                        llHandsFree.setVisibility(View.INVISIBLE);
                        llCalleePickup.setVisibility(View.VISIBLE);
                        ivMute.setImageResource(VoipMultiManager.getInstance().isMuting() ? R.mipmap.ic_mute_pressed : R.mipmap.ic_mute);
                        break;
                    // Status 55 shows the connecting hint and the same buttons as status 10, but
                    // does not show the invite button.
                    case 55:
                        tvCallHint.setVisibility(View.VISIBLE);

                        tvCallHint.setText(R.string.tel_callee_in_connect);
                        tvCallingTime.setVisibility(View.INVISIBLE);

                        llMute.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) llHangup.getLayoutParams();
                        layoutParams3.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        llHangup.setLayoutParams(layoutParams3);
                        llHangup.setVisibility(View.VISIBLE);
                        llHandsFree.setVisibility(View.VISIBLE);
                        llCalleePickup.setVisibility(View.INVISIBLE);
                        ivMute.setImageResource(VoipMultiManager.getInstance().isMuting() ? R.mipmap.ic_mute_pressed : R.mipmap.ic_mute);
                        break;
                    // Any other status changes only the mute icon.
                    default:
                        ivMute.setImageResource(VoipMultiManager.getInstance().isMuting() ? R.mipmap.ic_mute_pressed : R.mipmap.ic_mute);
                        break;
                }
            }
        });


    }

    @Override
    public void changeSpeakerOn(boolean isWiredHeadsetOn) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // As in onCreate: a wired headset greys the toggle out; the speaker is off either way.
                ivHandsFree.setImageResource(isWiredHeadsetOn ? R.mipmap.ic_hands_free_disabled : R.mipmap.ic_hands_free_off);
                ivHandsFree.setEnabled(!isWiredHeadsetOn);
            }
        });
    }

    @Override
    public void start() {

    }

    @Override
    public void changeNetSpeedText(String netSpeedText) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvSpeed.setText(netSpeedText);
            }
        });

    }

    @Override
    public void changeTimeText(String timeText) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (timeText != null) {
                    tvCallingTime.setVisibility(View.VISIBLE);
                    tvCallingTime.setText(timeText);
                }
            }
        });


    }

    @Override
    public void changeHintText(String tex) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tex != null) {
                    tvCallHint.setVisibility(View.VISIBLE);
                    tvCallHint.setText(tex);
                } else {
                    tvCallHint.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    @Override
    public void changeLogText(String tex) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvLog.setText(tex);
            }
        });

    }

    @Override
    public void addUser(VoipUserInfo voipUserInfo) {
        TelMultiActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initUserInfos();
            }
        });
    }

    @Override
    public void otherLeaveFromTel(VoipUserInfo voipUserInfo) {
        TelMultiActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initUserInfos();
            }
        });
    }

    @Override
    public void relayoutHeadImg() {
        TelMultiActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initUserInfos();
            }
        });
    }

    /**
     * Rebuilds the avatar row from the manager's list, last entry first. Each avatar is offset by
     * its index times half the 120dp width, and views added later are drawn on top in a
     * FrameLayout, so entry 0 ends up frontmost. With three users the offsets are 120dp, 60dp and
     * 0, added in that order. With an empty list the container stays empty and the name keeps its
     * old text.
     */
    private void initUserInfos() {
        rlHeadIconContainer.removeAllViews();
        int dp = DisplayUtil.dp2px(TelMultiActivity.this, 120) / 2;
        if (VoipMultiManager.getInstance().getTelUserIdList().size() > 0) {
            for (int i = VoipMultiManager.getInstance().getTelUserIdList().size() - 1; i >= 0; i--) {
                VoipUserInfo voipUserInfo = VoipMultiManager.getInstance().getTelUserIdList().get(i);
                addHeaderImg(voipUserInfo.getUserId(), voipUserInfo.getUserIconURL(), i, dp * i);
            }
            tvCallerName.setText(VoipMultiManager.getInstance().getCallName());
        }

    }


    /**
     * Each avatar is a 120dp circle centered horizontally. FrameLayout adds a left margin to the
     * centered position, so the avatar at index 1 with a 60dp margin sits 60dp right of center and
     * covers half of the one before it. The large default head shows until GlideUtils loads the
     * URL.
     */
    private void addHeaderImg(String userId, String url, int position, int margins) {

        CircleImageView imageView = new CircleImageView(this);
        int dp = DisplayUtil.dp2px(TelMultiActivity.this, 120);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dp, dp, Gravity.CENTER_HORIZONTAL);
        if (position > 0) {
            lp.setMargins(margins, 0, 0, 0);
        }
        imageView.setLayoutParams(lp);

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.ic_head_big);
        rlHeadIconContainer.addView(imageView);
        GlideUtils.setImage(url, imageView, R.mipmap.ic_head, 5);
        Logger.d(TAG, "addHeaderImg count=" + rlHeadIconContainer.getChildCount());
    }


    /**
     * Does nothing with one child or none. It looks for a child whose toString equals the userId;
     * on a match it removes that child and rebuilds the row, and otherwise it only refreshes the
     * call name.
     */
    private void removeHeaderImg(String userId) {
        if (rlHeadIconContainer.getChildCount() <= 1) {
            return;
        }
        int index = -1;
        for (int i = 0; i < rlHeadIconContainer.getChildCount(); i++) {
            View childAt = rlHeadIconContainer.getChildAt(i);
            String tag = childAt.toString();
            if (StringUtils.equals(userId, tag)) {
                index = i;
                break;
            }
        }
        if (index >= 0 && rlHeadIconContainer.getChildCount() > 1) {
            rlHeadIconContainer.removeViewAt(index);
            relayoutHeadImg();
        } else {
            tvCallerName.setText(VoipMultiManager.getInstance().getCallName());
        }
    }

    /**
     * Detaches from the manager, closes any running speed test and leaves EventBus.
     */
    protected void stop() {
        VoipMultiManager.getInstance().removeVoipListner();
        if (udpSpeedThread != null) {
            udpSpeedThread.close();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }


    /**
     * The dialog is made once and reused: the cancel button is hidden and the confirm button opens
     * the float permission request. The callback is set again on every show, and onResume
     * dismisses the dialog once permission is granted.
     */
    private void showFloatDialog() {
        if (commonDialog == null) {
            commonDialog = new CommonDialog(this);
            commonDialog.setCancelVisible(false);
            commonDialog.setPostion("\u5f00\u542f");
        }
        String content = App.getInstance().getResources().getString(R.string.NotificationBarManager__no_float_permisssion);
        commonDialog.setContent(content);
        commonDialog.setCallBack(new CommonDialog.ClickCallBack() {
            @Override
            public void clickCanncel() {
                commonDialog.dismiss();
            }

            @Override
            public void clickPostion() {
                FloatPermissionManager.getInstance().floatPermissionApply(TelMultiActivity.this);
            }
        });
        commonDialog.show();
    }

    /**
     * Changes the speaker through the manager, then redraws the buttons from the manager's status.
     */
    private void setSpeakerphoneOn(boolean on) {
        VoipMultiManager.getInstance().setSpeakerphoneOn(on);
        updateButtons();
    }


    /**
     * Does nothing if the window has no decor view yet. The 100 ms delay runs the hide after
     * onCreate returns, when the view can supply its window token.
     */
    protected void hideInput() {
        final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        final View v = getWindow().peekDecorView();
        if (v != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }, 100);
        }
    }


    private void openInviteActivity() {
        // The current call's user ids, comma-separated, go under the extra key "TelAdd". Renaming
        // the key changes what the started screen receives.
        String telUserIds = VoipMultiManager.getInstance().getTelUserIds();
        Intent intent = new Intent(this, TelAddActivity.class);
        intent.putExtra("TelAdd", telUserIds);
        startActivity(intent);
    }
}
