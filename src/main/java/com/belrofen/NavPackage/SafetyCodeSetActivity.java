/*
 * Settings screen for the security code. The check-every-time switch sends a request of type 1
 * through the presenter, with isOpen 1 for on and 0 for off. The rows open the main-code editor
 * with type 1, the spare-code settings, and the time settings. On success the switch is redrawn
 * from SystemConfigure.IsCheckEveryTime, and a failure shows a toast.
 */
package com.belrofen.NavPackage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.bean.ChageSafetyCodeReqBody;
import com.belrofen.components.widget.SwitchView;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.mvp.contract.SafetyCodeContract;
import com.belrofen.mvp.presenter.SafetyCodePresenter;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToastUtils;

/**
 * description: 安全码设置界面
 */
public class SafetyCodeSetActivity extends IBaseActivity<SafetyCodeContract.Presenter> implements SafetyCodeContract.View {
    @BindView(R.id.switchView)
    SwitchView switchView;

    @BindView(R.id.tv_set_code)
    TextView tv_set_code;
    @BindView(R.id.tv_set_spare)
    TextView tv_set_spare;
    @BindView(com.belrofen.prod.R.id.tx_title_left)
    TextView tx_title_left;
    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView txtTitle;
    @BindView(R.id.ll_use_every)
    LinearLayout ll_use_every;

    private boolean isUse = true;

    /**
     * The presenter gets this view, so request results come back through OnSuccess and OnFailed.
     */
    @Override
    protected SafetyCodePresenter getPresenter() {
        return new SafetyCodePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety_code_set);
        setTitleBackGround();
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tx_title_left.setVisibility(View.VISIBLE);
        txtTitle.setText("安全码");
        // The initial state comes from SystemConfigure.IsCheckEveryTime.
        switchView.setState(SystemConfigure.IsCheckEveryTime);
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                // A toggle only sends the request; the switch is redrawn from stored state later,
                // in OnSuccess.
                ChageSafetyCodeReqBody builder = new ChageSafetyCodeReqBody();
                builder.setSecuritySetType(1);
                builder.setIsOpen(1);
                mPresenter.IsCheckEveryTime(builder);
            }

            @Override
            public void toggleToOff() {
                ChageSafetyCodeReqBody builder = new ChageSafetyCodeReqBody();
                builder.setSecuritySetType(1);
                builder.setIsOpen(0);
                mPresenter.IsCheckEveryTime(builder);
            }
        });
    }

    @OnClick({com.belrofen.prod.R.id.tx_title_left, R.id.tv_set_code, R.id.tv_set_spare, R.id.tv_code_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.belrofen.prod.R.id.tx_title_left:
                finish();
                break;
            case R.id.tv_code_time: {
                Intent intent = new Intent(this, SafetyTimeSetActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.tv_set_code: {
                Intent intent = new Intent(this, EditSafetyCodeActivity.class);
                // Type 1 selects the main code; the spare-code screen passes 2 to the same editor.
                intent.putExtra("type", 1);
                startActivity(intent);
            }
            break;
            case R.id.tv_set_spare: {
                Intent intent = new Intent(this, SafetyCodeSpareSetActivity.class);
                startActivity(intent);
            }
            break;
        }
    }

    @Override
    public void OnSuccess(Object bean) {
        // Redrawn from SystemConfigure.IsCheckEveryTime, so the switch shows the stored value
        // rather than the position that was tapped.
        switchView.setState(SystemConfigure.IsCheckEveryTime);

    }

    @Override
    public void OnFailed(String s) {
        // On failure the message is only toasted.
        ToastUtils.toast(this, s);
    }
}
