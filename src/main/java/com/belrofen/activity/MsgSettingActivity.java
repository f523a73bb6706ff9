/*
 * Runs the notification settings screen, which takes one of two layouts depending on the Android
 * version. On Android 8.0 and later, rows open the system settings for a notification channel or
 * for the app, and another row opens the in-app message UI screen. On older versions, two switches
 * are shown instead; each toggle writes the flag to SPUtils and also to the matching static field
 * on SystemConfigure. Every click goes through onViewClicked, which drops repeated taps with
 * AntiShake. onResume reloads the shared MsgNotifier on every return to this screen, including
 * after the screens it launches are closed.
 */
package com.belrofen.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.Message.MsgNotifier;
import com.belrofen.R;
import com.belrofen.components.widget.SwitchView;
import com.belrofen.listener.AntiShake;
import com.belrofen.notifications.NotifyUtil;
import com.belrofen.utils.SPUtils;
import com.belrofen.utils.SystemConfigure;

/**
 * The view fields below are null until ButterKnife.bind runs in onCreate, and
 * MsgSettingActivity_ViewBinding.unbind sets them back to null.
 */
public class MsgSettingActivity extends BaseActivity {

    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.rl_message_system_alert)
    RelativeLayout rlMessageSystemAlert;
    @BindView(R.id.v_message_system_alert)
    View vMessageSystemAlert;
    @BindView(R.id.rl_message_call_alert)
    RelativeLayout rlMessageCallAlert;
    @BindView(R.id.sv_msgsetting_voice)
    SwitchView svMsgsettingVoice;
    @BindView(R.id.sv_msgsetting_shake)
    SwitchView svMsgsettingShake;
    @BindView(R.id.ll_voice_shake)
    LinearLayout llVoiceShake;
    @BindView(R.id.ll_message_setting)
    LinearLayout llMessageSetting;
    @BindView(R.id.v_message_call_alert)
    View vMessageCallAlert;
    @BindView(R.id.rl_message_ui_alert)
    RelativeLayout rlMessageUiAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        setContentView(R.layout.activity_msgsetting);
        // The binding looks views up in the window, so it must come after setContentView; a
        // required id missing from the layout makes it throw.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        btnLeft.setImageResource(R.mipmap.left_into);
        txtTitle.setText(R.string.message_alert);
        // Notification channels exist from API 26, so only the channel rows are shown there and
        // the in-app voice and vibration switches are hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            llMessageSetting.setVisibility(View.VISIBLE);
            llVoiceShake.setVisibility(View.GONE);
        } else {
            // Switch states are read from SystemConfigure before any listener is attached.
            loadData();
            llMessageSetting.setVisibility(View.GONE);
            llVoiceShake.setVisibility(View.VISIBLE);
            svMsgsettingVoice.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void toggleToOn() {
                    // The listener sets the switch state itself and then persists it; the key
                    // strings must match the cases in saveData or the static flag will not be
                    // updated.
                    svMsgsettingVoice.setState(true);
                    saveData("NOTICE_VOICE", true);
                }

                @Override
                public void toggleToOff() {
                    svMsgsettingVoice.setState(false);
                    saveData("NOTICE_VOICE", false);
                }
            });
            svMsgsettingShake.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void toggleToOn() {
                    svMsgsettingShake.setState(true);
                    saveData("NOTICE_VIBRATION", true);
                }

                @Override
                public void toggleToOff() {
                    svMsgsettingShake.setState(false);
                    saveData("NOTICE_VIBRATION", false);
                }
            });
        }
    }

    @OnClick({R.id.btn_left, R.id.rl_message_system_alert, R.id.rl_message_call_alert, R.id.rl_message_ui_alert, R.id.rl_msg_system_setting})
    public void onViewClicked(View view) {
        if (AntiShake.check(view.getId()))    //判断是否多次点击
            return;
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.rl_message_system_alert:
                // The channel id is passed as-is and must equal the id the channel was created
                // with, or the settings page will not match that channel.
                NotifyUtil.gotoChannelSetting(this, "new_message");
                break;
            case R.id.rl_message_call_alert:
                NotifyUtil.gotoChannelSetting(this, "calls_channel");
                break;
            case R.id.rl_message_ui_alert:
                startActivity(new Intent(this, MsgUISettingActivity.class));
                break;
            // This row has no field on the activity and is bound only for clicks.
            case R.id.rl_msg_system_setting:
                NotifyUtil.gotoSettingHelp(this);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在onResume中调用,每次回来都能刷新
        MsgNotifier.getInstance().reload();
    }


    private void loadData() {
        // Shows the current in-memory flags, which saveData keeps in step with the stored values.
        svMsgsettingVoice.setState(SystemConfigure.isNoticeVoice());
        svMsgsettingShake.setState(SystemConfigure.isNoticeVibration());
    }

    /**
     * 保存数据
     */
    private void saveData(String objectKey, boolean isChecked) {
        // The stored value is written first, then the static flag; a key that matches neither case
        // is only stored.
        SPUtils.putBoolean(objectKey, isChecked);
        switch (objectKey){
            case "NOTICE_VOICE":
                SystemConfigure.NOTICE_VOICE = isChecked;
                break;
            case "NOTICE_VIBRATION":
                SystemConfigure.NOTICE_VIBRATION = isChecked;
                break;
        }
    }
}
