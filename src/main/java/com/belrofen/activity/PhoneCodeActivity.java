/*
 * Drives the SMS-code step of three account flows (find password, bind phone, change password),
 * chosen by the "type" extra. Getting a code sends the incoming StepToken to the presenter, and
 * OnSuccess stores the token it returns and starts the shared CodeTimerInstance countdown. That
 * countdown drives the get-code button through timeStatusCallBack. Submitting sends that returned
 * token with the typed code, and onSubmitSuccess decides the next screen per flow. The static
 * codeStepToken is the state that submit, OnSuccess and showBackDialog share.
 */
package com.belrofen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.bean.StepTokenResBody;
import com.belrofen.dialog.CodeTipDialog;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.mvp.contract.PhoneCodeContract;
import com.belrofen.mvp.presenter.PhoeCodePresenter;
import com.belrofen.utils.CodeTimerInstance;
import com.belrofen.utils.SPKey;
import com.belrofen.utils.SPUtils;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToastUtils;
import com.belrofen.utils.ToolsUtils;

/**
 * 验证 手机验证码
 */
public class PhoneCodeActivity extends IBaseActivity<PhoneCodeContract.Presenter> implements PhoneCodeContract.View {
    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.tv_send_status)
    TextView tv_send_status;
    @BindView(R.id.tv_get_code)
    TextView tv_get_code;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.et_code)
    EditText et_code;
    /**
     * Raw number from the "phone" extra; it is shown on screen and, after a successful bind or
     * change, saved as the account's cell phone.
     */
    private String phone;
    /**
     * Token from the previous screen; it is sent only when requesting a code, never on submit.
     */
    private String StepToken;
    /**
     * Token returned by a successful code request and sent with the SMS code on submit. Being
     * static, it keeps its value across instances of this activity. An empty value means no code
     * was requested, which blocks submit and lets back finish at once.
     */
    public static String codeStepToken = "";
    private CodeTipDialog codeTipDialog;
    /**
     * Flow selector from the "type" extra: 1 uses the find-password presenter calls, 2 bind-phone,
     * 3 change-password. With the default 0 none of the branches below run.
     */
    private int type = 0;

    @Override
    protected PhoneCodeContract.Presenter getPresenter() {
        return new PhoeCodePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_phone);
        setTitleBackGround();
        ButterKnife.bind(this);
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        StepToken = intent.getStringExtra("stepToken");
        type = intent.getIntExtra("type", type);
        initView();
    }

    private void initView() {
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setImageResource(R.mipmap.left_into);
        // Needs a non-null "phone" extra. Each hyphen becomes a space, so "44-7000" shows as "+44
        // 7000".
        tv_phone.setText("+" + phone.replace("-", " "));
        txt_title.setText("验证手机");
        ToolsUtils.setToastInCenterNumber(et_code);
        // Field initializers have already run before onCreate, so the live callback object is
        // registered here under the tag "PhoneCodeActivity".
        CodeTimerInstance.getInstance().setStatusCallBack(timeStatusCallBack, "PhoneCodeActivity");

        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only restyles Next: the dim style when the input is null or empty, the full
                // style otherwise. The button stays clickable, and submit does its own checks.
                if (s == null) {
                    tv_next.setTextColor(getResources().getColor(R.color.white_50));
                    tv_next.setBackgroundResource(R.drawable.btn_red_check_bg_50);
                } else if (TextUtils.isEmpty(s.toString())) {
                    tv_next.setTextColor(getResources().getColor(R.color.white_50));
                    tv_next.setBackgroundResource(R.drawable.btn_red_check_bg_50);
                } else {
                    tv_next.setTextColor(getResources().getColor(R.color.white));
                    tv_next.setBackgroundResource(R.drawable.btn_red_check_bg);
                }
            }
        });

    }

    @OnClick({R.id.btn_left, R.id.tv_get_code, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                showBackDialog();
                break;
            case R.id.tv_get_code:
                //重新获取验证码
                getCode();
                break;
            case R.id.tv_next:
                //下一步
                submit();
                break;
        }
    }

    private void getCode() {
        // Disabled before the request so repeated taps cannot send duplicate requests; OnFailed or
        // the timer's onFinish turn it back on. With a type outside 1 to 3 no request is sent.
        tv_get_code.setClickable(false);
        StepTokenResBody body = new StepTokenResBody();
        if (type == 1) {
            body.setStepToken(StepToken);
            mPresenter.getFindPwdCode(body);
        } else if (type == 2) {
            body.setStepToken(StepToken);
            mPresenter.getBindPhonCode(body);
        } else if (type == 3) {
            body.setStepToken(StepToken);
            mPresenter.getChangePwdCode(body);
        }
    }

    @Override
    public void OnSuccess(Object data) {
        // Expects the presenter to deliver a StepTokenResBody. Its token replaces the static one,
        // and the shared countdown then starts the ticks below.
        StepTokenResBody body = (StepTokenResBody) data;
        codeStepToken = body.getStepToken();
        timerStart();
    }

    @Override
    public void OnFailed(String error) {
        // Re-enables resending so the user can retry after the error toast.
        tv_get_code.setClickable(true);
        ToastUtils.toast(this, error);
    }

    private void submit() {
        String code = null;
        // A missing code request is reported before an empty input is.
        if (TextUtils.isEmpty(codeStepToken)) {
            ToastUtils.toast(this, "请先获取验证码");
            return;
        }
        code = et_code.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.toast(this, "请输入短信验证码");
            return;
        }
        // Sends the token from the code request, not the one from the intent, together with the
        // typed code.
        if (type == 1) {
            StepTokenResBody body = new StepTokenResBody();
            body.setStepToken(codeStepToken);
            body.setSmscode(code);
            mPresenter.submitFindPwd(body);
        } else if (type == 2) {
            StepTokenResBody body = new StepTokenResBody();
            body.setStepToken(codeStepToken);
            body.setSmscode(code);
            mPresenter.submitBindPhone(body);
        } else if (type == 3) {
            StepTokenResBody body = new StepTokenResBody();
            body.setStepToken(codeStepToken);
            body.setSmscode(code);
            mPresenter.submitChangePw(body);
        }

    }

    @Override
    public void onSubmitSuccess(Object body) {
        Intent intent;
        // Find-password passes the response's token on to the next screen as "StepToken"; this
        // activity is not finished.
        if (type == 1) {
            StepTokenResBody resBody = (StepTokenResBody) body;
            intent = new Intent(this, ForgetPwdByPhoneActivity.class);
            intent.putExtra("StepToken", resBody.getStepToken());
            startActivity(intent);
        } else if (type == 2) {
            // Bind-phone records the number in memory and in preferences before choosing the next
            // screen.
            SystemConfigure.CellPhone = phone;
            SPUtils.putString(SPKey.KEY_CELL_PHONE, SystemConfigure.CellPhone);
            intent = new Intent();
            // bindPhoneType 1 returns to AccountSafeActivity with CLEAR_TOP. Otherwise
            // MainActivity opens when haveSetProtectID matches the current user id, and
            // SetPhoneOrProtectActivity with type 1 opens when it does not.
            if (SystemConfigure.bindPhoneType == 1) {
                intent.setClass(this, AccountSafeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                this.finish();
            } else {
                if (SetPwdProtectionActivity.haveSetProtectID.equals(SystemConfigure.getUserId())) {
                    intent.setClass(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    this.finish();
                } else {
                    intent.setClass(this, SetPhoneOrProtectActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    this.finish();
                }

            }
        } else if (type == 3) {
            // Change-password stores the number the same way and then returns to
            // AccountSafeActivity.
            SystemConfigure.CellPhone = phone;
            SPUtils.putString(SPKey.KEY_CELL_PHONE, SystemConfigure.CellPhone);
            intent = new Intent(this, AccountSafeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            this.finish();
        }
    }

    @Override
    public void onSubmitError(String error) {
        ToastUtils.toast(this, error);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same path as the toolbar back button; the superclass
        // handler is not called and false is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackDialog();
        }
        return false;

    }

    @Override
    protected void onPause() {
        super.onPause();
        timeStatusCallBack = null;
    }

    @Override
    protected void onDestroy() {
        // Clears the registered callback so the singleton no longer holds this activity.
        CodeTimerInstance.getInstance().setStatusCallBack(null, "PhoneCodeActivity");
        super.onDestroy();
    }

    /**
     * Handed to the shared timer in initView; it runs on every tick and once when the countdown
     * ends.
     */
    CodeTimerInstance.TimeStatusCallBack timeStatusCallBack = new CodeTimerInstance.TimeStatusCallBack() {
        @Override
        public void onTick(long tick) {
            // Keeps get-code disabled and shows the remaining seconds: tick 42 gives "获取验证码42秒".
            tv_get_code.setClickable(false);
            tv_get_code.setText("获取验证码" + tick + "秒");
            tv_get_code.setBackgroundResource(R.drawable.btn_get_phone_code_gren);
            tv_get_code.setTextColor(getResources().getColor(R.color.color_177EE5A_50));
            tv_send_status.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            // Re-enables resending and restores the idle look; tv_send_status stays visible.
            tv_get_code.setClickable(true);
            tv_get_code.setText("获取验证码");
            tv_get_code.setBackgroundResource(R.drawable.btn_get_phone_code);
            tv_get_code.setTextColor(getResources().getColor(R.color.color_177EE5A));
        }
    };

    private void showBackDialog() {
        // With no code requested yet, back leaves without asking. Otherwise one dialog, created on
        // first use, is reused on later presses.
        if (TextUtils.isEmpty(codeStepToken)) {
            finish();
            return;
        }
        if (codeTipDialog == null) {
            codeTipDialog = new CodeTipDialog(this);
        }
        codeTipDialog.show();
    }

    private void timerStart() {
        CodeTimerInstance.getInstance().startTimer();
    }
}
