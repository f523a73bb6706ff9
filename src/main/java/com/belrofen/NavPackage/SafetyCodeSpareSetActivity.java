/*
 * Settings screen for the spare security code. sw_clean controls whether the spare code clears
 * chats, sending a type 2 request through the presenter; sw_use_system sends a type 3 request
 * directly through ApiFactory. A row opens EditSafetyCodeActivity with type 2. A type 3 success
 * stores the flag in SystemConfigure and SPUtils and redraws sw_use_system. Presenter success
 * redraws sw_clean from SystemConfigure.IsClearBySpareUsed, and presenter failure is ignored.
 */
package com.belrofen.NavPackage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.utils.SPKey;
import com.belrofen.utils.SPUtils;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToastUtils;

/**
 * description: 备用安全码设置
 */
public class SafetyCodeSpareSetActivity extends IBaseActivity<SafetyCodeContract.Presenter> implements SafetyCodeContract.View {

    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView txtTitle;
    @BindView(com.belrofen.prod.R.id.tx_title_left)
    TextView tx_title_left;
    @BindView(R.id.tv_edit_spare_code)
    TextView tv_edit_spare_code;
    @BindView(R.id.sw_clean)
    SwitchView sw_clean;

    @BindView(R.id.sw_use_system)
    SwitchView sw_use_system;


    /**
     * The presenter reports back through OnSuccess and OnFailed on this screen.
     */
    @Override
    protected SafetyCodePresenter getPresenter() {
        return new SafetyCodePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety_code_spare_set);
        setTitleBackGround();
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tx_title_left.setVisibility(View.VISIBLE);
        txtTitle.setText("备用安全码");
        // sw_clean is set twice: first from the IsClearBySpareUsed field, then from
        // isClearBySpareUsed() after the listener is attached, and the later call decides what is
        // shown.
        sw_clean.setState(SystemConfigure.IsClearBySpareUsed);
        sw_clean.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                // Type 2 selects the clear-on-spare option; isOpen is 1 for on and 0 for off.
                ChageSafetyCodeReqBody builder = new ChageSafetyCodeReqBody();
                builder.setSecuritySetType(2);
                builder.setIsOpen(1);
                mPresenter.IsCleanChatMsg(builder);
            }

            @Override
            public void toggleToOff() {
                ChageSafetyCodeReqBody builder = new ChageSafetyCodeReqBody();
                builder.setSecuritySetType(2);
                builder.setIsOpen(0);
                mPresenter.IsCleanChatMsg(builder);
            }
        });
        sw_clean.setState(SystemConfigure.isClearBySpareUsed());

        // sw_use_system starts from IsEnableAnalogAddressBook and is set again after a
        // successful request.
        sw_use_system.setState(SystemConfigure.IsEnableAnalogAddressBook);
        sw_use_system.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                setOpenSystemAddress(1);
            }

            @Override
            public void toggleToOff() {
                setOpenSystemAddress(0);
            }
        });
    }

    @OnClick({R.id.tv_edit_spare_code, com.belrofen.prod.R.id.tx_title_left})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_edit_spare_code:
                intent = new Intent(this, EditSafetyCodeActivity.class);
                // Type 2 makes EditSafetyCodeActivity edit the spare code rather than the main
                // code.
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case com.belrofen.prod.R.id.tx_title_left:
                finish();
                break;
        }
    }


    /**
     * Type 3 selects the system address-book option; the caller passes 1 for on and 0 for off.
     */
    private void setOpenSystemAddress(int open) {
        ChageSafetyCodeReqBody builder = new ChageSafetyCodeReqBody();
        builder.setSecuritySetType(3);
        builder.setIsOpen(open);
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).securityCodeSet(builder), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> response) {
                // The flag becomes true only when open is exactly 1. It changes only after the
                // server succeeds, is saved under KEY_IsEnableAnalogAddressBook, and then redraws
                // the switch.
                SystemConfigure.IsEnableAnalogAddressBook = open == 1;
                SPUtils.putBoolean(SPKey.KEY_IsEnableAnalogAddressBook, SystemConfigure.IsEnableAnalogAddressBook);
                sw_use_system.setState(SystemConfigure.IsEnableAnalogAddressBook);
            }

            @Override
            public void onFail(String s) {
                // On failure the flag and the stored value are left unchanged, and the message is
                // toasted.
                ToastUtils.toast(SafetyCodeSpareSetActivity.this, s);
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void OnSuccess(Object bean) {
        // sw_clean is redrawn from the stored field, not from the tapped position.
        sw_clean.setState(SystemConfigure.IsClearBySpareUsed);
    }

    /**
     * Failures of presenter requests on this screen show nothing, unlike SafetyCodeSetActivity,
     * which toasts them.
     */
    @Override
    public void OnFailed(String s) {

    }
}
