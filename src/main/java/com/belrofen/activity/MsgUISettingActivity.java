/*
 * Shows four notification switches (new message, voice, vibration, call ring), fills them from
 * SystemConfigure when the screen is created, and saves every toggle. Each switch's listener sets
 * that switch's own state and then passes a key string to saveData. saveData writes the value
 * through SPUtils and copies it into the matching static SystemConfigure field, so the stored
 * preference and the in-memory flag change together. The back button closes the screen.
 */
package com.belrofen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.components.widget.SwitchView;
import com.belrofen.listener.AntiShake;
import com.belrofen.utils.SPUtils;
import com.belrofen.utils.SystemConfigure;

public class MsgUISettingActivity extends BaseActivity {
    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.sv_msgsetting_msg)
    SwitchView svMsgsettingMsg;
    @BindView(R.id.sv_msgsetting_voice)
    SwitchView svMsgsettingVoice;
    @BindView(R.id.sv_msgsetting_shake)
    SwitchView svMsgsettingShake;
    @BindView(R.id.sv_msgsetting_ring)
    SwitchView svMsgsettingRing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        setContentView(R.layout.activity_msg_ui_setting);
        // The layout must be set before ButterKnife.bind, because binding looks the annotated
        // views up in the window content and throws on the first required view it cannot find.
        ButterKnife.bind(this);
        initView();
        // initEven and loadData both use the bound switch fields, so they can only run after bind.
        initEven();
        loadData();
    }

    private void initView() {
        btnLeft.setImageResource(R.mipmap.left_into);
        txtTitle.setText(R.string.message_ui_alert);

    }

    private void initEven() {
        // Each listener sets the switch state itself before saving. The key passed to saveData
        // must match one of the four case labels there; otherwise the value is still stored, but
        // no SystemConfigure field changes.
        svMsgsettingMsg.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                svMsgsettingMsg.setState(true);
                saveData("NOTICE_NEW_MESSAGE", true);
            }

            @Override
            public void toggleToOff() {
                svMsgsettingMsg.setState(false);
                saveData("NOTICE_NEW_MESSAGE", false);
            }
        });
        svMsgsettingVoice.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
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
        svMsgsettingRing.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                svMsgsettingRing.setState(true);
                saveData("NOTICE_CALL_RING", true);
            }

            @Override
            public void toggleToOff() {
                svMsgsettingRing.setState(false);
                saveData("NOTICE_CALL_RING", false);
            }
        });
    }


    @OnClick({R.id.btn_left})
    public void onViewClicked(View view) {
        // A click is dropped whenever AntiShake.check returns true for this view id.
        if (AntiShake.check(view.getId()))
            return;
        if (view.getId() == R.id.btn_left) {
            finish();
        }
    }

    private void loadData() {
        // Initial switch states come from the SystemConfigure getters, not straight from SPUtils.
        svMsgsettingMsg.setState(SystemConfigure.isNoticeNewMsg());
        svMsgsettingVoice.setState(SystemConfigure.isNoticeVoice());
        svMsgsettingShake.setState(SystemConfigure.isNoticeVibration());
        svMsgsettingRing.setState(SystemConfigure.isNoticeCallRing());
    }

    /**
     * The key is written to storage first, and the switch then updates the static flag of the same
     * name; a key with no matching case only reaches storage. Example: saveData("NOTICE_VOICE",
     * false) stores false under NOTICE_VOICE and sets SystemConfigure.NOTICE_VOICE to false.
     */
    private void saveData(String saveValue, boolean state) {
        SPUtils.putBoolean(saveValue, state);
        switch (saveValue) {
            case "NOTICE_NEW_MESSAGE":
                SystemConfigure.NOTICE_NEW_MESSAGE = state;
                break;
            case "NOTICE_VOICE":
                SystemConfigure.NOTICE_VOICE = state;
                break;
            case "NOTICE_VIBRATION":
                SystemConfigure.NOTICE_VIBRATION = state;
                break;
            case "NOTICE_CALL_RING":
                SystemConfigure.NOTICE_CALL_RING = state;
                break;
        }
    }


}
