/*
 * Shows three privacy switches and keeps each in step with its stored value. The last-online
 * switch starts from SystemConfigure.IsShowOnline and is re-read in OnSuccess. The read-receipt
 * switch starts from a preference and is re-read in onMsgCallBackSuccess. The earphone switch
 * writes its preference directly, without the presenter. Presenter failures only show the error
 * text.
 */
package com.belrofen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.components.widget.SwitchView;
import com.belrofen.listener.AntiShake;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.mvp.contract.PrivacyContract;
import com.belrofen.mvp.presenter.PrivacyPresenter;
import com.belrofen.utils.SPKey;
import com.belrofen.utils.SPUtils;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToastUtils;

/**
 * 隐私
 */

public class PrivacyActivity extends IBaseActivity<PrivacyContract.Presenter> implements PrivacyContract.View {
    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.switchView)
    SwitchView svReceipt;
    @BindView(R.id.sv_lastOnLine)
    SwitchView sv_lastOnLine;
    @BindView(R.id.sv_earphone)
    SwitchView sv_earphone;
    /**
     * Message-reply row, hidden for service accounts.
     */
    @BindView(R.id.ll_msg_reply)
    LinearLayout ll_msg_reply;

    @Override
    protected PrivacyPresenter getPresenter() {
        return new PrivacyPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        setTitleBackGround();
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        btnLeft.setImageResource(R.mipmap.left_into);
        txtTitle.setText("隐私");
        if (SystemConfigure.isServiceAcout) {
            ll_msg_reply.setVisibility(View.GONE);
        }
        // The switch shows the current flag first; OnSuccess re-reads it after the presenter
        // answers.
        sv_lastOnLine.setState(SystemConfigure.IsShowOnline);
        sv_lastOnLine.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                // getPresenter() builds a new PrivacyPresenter on every call, so this switch does
                // not go through mPresenter, unlike the read-receipt switch.
                getPresenter().setShowOnLine(1);
            }

            @Override
            public void toggleToOff() {
                getPresenter().setShowOnLine(0);
            }
        });

        // Starts from the stored KEY_MSGCALLBACK value; the toggles send 1 or 0, and
        // onMsgCallBackSuccess reloads the preference to update the switch.
        svReceipt.setState(SPUtils.getBoolean(SPKey.KEY_MSGCALLBACK));
        svReceipt.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                mPresenter.setMsgCallBack(1);
            }

            @Override
            public void toggleToOff() {
                mPresenter.setMsgCallBack(0);
            }
        });
        // A local setting only: each toggle sets the switch state and stores the same boolean
        // under KEY_EARPHONE.
        sv_earphone.setState(SPUtils.getBoolean(SPKey.KEY_EARPHONE));
        sv_earphone.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                sv_earphone.setState(true);
                SPUtils.putBoolean(SPKey.KEY_EARPHONE, true);
            }

            @Override
            public void toggleToOff() {
                sv_earphone.setState(false);
                SPUtils.putBoolean(SPKey.KEY_EARPHONE, false);
            }
        });

    }

    @OnClick({R.id.btn_left})
    public void onViewClicked(View v) {
        // Returns early when AntiShake.check reports true for this view id, so the click is
        // ignored.
        if (AntiShake.check(v.getId())) {
            return;
        }

        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void OnSuccess(Object data) {
        sv_lastOnLine.setState(SystemConfigure.IsShowOnline);
    }

    @Override
    public void OnFailed(String error) {
        ToastUtils.toast(this, error);
    }

    @Override
    public void onMsgCallBackSuccess() {
        svReceipt.setState(SPUtils.getBoolean(SPKey.KEY_MSGCALLBACK));
    }

    @Override
    public void onMsgCallBackErroe(String error) {
        ToastUtils.toast(this, error);
    }
}
