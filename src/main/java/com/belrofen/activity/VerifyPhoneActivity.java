/*
 * Verifies the current phone number by SMS before a phone change. Get-code posts the first step
 * and keeps the returned step token in CodeTimerInstance.StepToken. It also creates a
 * CodeTipDialog and starts the shared countdown, whose ticks reach this screen through a callback
 * registered under the key VerifyPhoneActivity. Next sends that token with the typed code to the
 * second step and opens BindPhoneActivity with the new step token. Once a code has been requested,
 * back shows the dialog instead of finishing, and onDestroy unregisters the callback.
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
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.utils.CodeTimerInstance;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToastUtils;
import com.belrofen.utils.ToolsUtils;

/**
 * 验证手机号，一步
 */
public class VerifyPhoneActivity extends IBaseActivity {

    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_get_code)
    TextView tv_get_code;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.tv_send_status)
    TextView tv_send_status;


    /**
     * Non-null only after a successful code request; both back paths use it to choose between
     * showing the dialog and finishing.
     */
    private CodeTipDialog codeTipDialog;
    /**
     * Holds the step-two token passed to BindPhoneActivity; the step-one token lives in
     * CodeTimerInstance instead.
     */
    private String StepToken = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone);
        setTitleBackGround();
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        txt_title.setText("验证手机");
        btnLeft.setImageResource(R.mipmap.left_into);
        btnLeft.setVisibility(View.VISIBLE);
        // Dashes in the stored number become spaces and a plus sign is added in front; for
        // example, 86-123 shows as +86 123.
        tv_phone.setText("+" + SystemConfigure.getCellPhone().replace("-", " "));
        ToolsUtils.setToastInCenterNumber(et_code);

        // Registered once here; the timer reports each tick and its finish to this callback.
        CodeTimerInstance.getInstance().setStatusCallBack(timeStatusCallBack, "VerifyPhoneActivity");


        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The next button only changes its look with the input; nest checks for an empty code
            // itself.
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    tv_next.setTextColor(getResources().getColor(R.color.white_50));
                    tv_next.setBackgroundResource(R.drawable.btn_red_check_bg_50);
                    return;
                }
                String code = s.toString();
                if (TextUtils.isEmpty(code)) {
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
                if (codeTipDialog != null) {
                    codeTipDialog.show();
                } else {
                    finish();
                }
                break;
            case R.id.tv_get_code:
                getCode();
                break;
            case R.id.tv_next:
                nest();
                break;

        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Disabled before the request so it cannot be sent twice. Only onFail re-enables it here;
        // after success the timer callbacks take over.
        tv_get_code.setClickable(false);
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).changPhoneOne(), new ApiFactory.IResponseListener<ApiResponse<StepTokenResBody>>() {
            @Override
            public void onSuccess(ApiResponse<StepTokenResBody> response) {
                // A null response or null data leaves the button disabled and starts no timer.
                if (response != null && response.getData() != null) {
                    // Stored in the static field so that nest can send it in the second step.
                    CodeTimerInstance.StepToken = response.getData().getStepToken();
                    // Creating the dialog here switches back behaviour from finishing to showing
                    // the dialog.
                    codeTipDialog = new CodeTipDialog(VerifyPhoneActivity.this);
                    timerStart();
                }
            }

            @Override
            public void onFail(String msg) {
                tv_get_code.setClickable(true);
                ToastUtils.toast(VerifyPhoneActivity.this, msg);
            }
        });
    }

    /**
     * nest checks only that the code is non-empty and leaves its format to the server.
     */
    private void nest() {
        String code = et_code.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.toast(this, "请输入手机验证码");
            return;
        }

        StepTokenResBody reqBody = new StepTokenResBody();
        // The step-one token and the typed code go together in one request body.
        reqBody.setStepToken(CodeTimerInstance.StepToken);
        reqBody.setSmscode(code);

        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).changPhoneTwo(reqBody), new ApiFactory.IResponseListener<ApiResponse<StepTokenResBody>>() {
            @Override
            public void onSuccess(ApiResponse<StepTokenResBody> response) {
                if (response != null && response.getData() != null) {
                    StepToken = response.getData().getStepToken();
                    Intent intent = new Intent(VerifyPhoneActivity.this, BindPhoneActivity.class);
                    // This activity is not finished, so returning from BindPhoneActivity lands
                    // back here.
                    intent.putExtra("StepToken", StepToken);
                    startActivity(intent);
                }

            }

            @Override
            public void onFail(String msg) {
                ToastUtils.toast(VerifyPhoneActivity.this, msg);
            }
        });
    }

    private void timerStart() {
        CodeTimerInstance.getInstance().startTimer();
    }

    CodeTimerInstance.TimeStatusCallBack timeStatusCallBack = new CodeTimerInstance.TimeStatusCallBack() {
        @Override
        public void onTick(long time) {
            tv_get_code.setClickable(false);
            // time is placed before the seconds suffix, so 42 gives 获取验证码42秒.
            tv_get_code.setText("获取验证码" + time + "秒");
            tv_get_code.setBackgroundResource(R.drawable.btn_get_phone_code_gren);
            tv_get_code.setTextColor(getResources().getColor(R.color.color_177EE5A_50));
            // The send-status text becomes visible on the first tick; onFinish leaves it shown.
            tv_send_status.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            tv_get_code.setClickable(true);
            tv_get_code.setText("获取验证码");
            tv_get_code.setBackgroundResource(R.drawable.btn_get_phone_code);
            tv_get_code.setTextColor(getResources().getColor(R.color.color_177EE5A));
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Nulling the field does not affect the instance already registered with
        // CodeTimerInstance; that registration is cleared in onDestroy.
        timeStatusCallBack = null;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled the same way as the title back button; other keys go straight to the
        // false return.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (codeTipDialog != null) {
                codeTipDialog.show();
            } else {
                finish();
            }
        }
        return false;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        // Clears the registered callback so the singleton no longer holds this activity.
        CodeTimerInstance.getInstance().setStatusCallBack(null, "VerifyPhoneActivity");
        super.onDestroy();
    }
}
