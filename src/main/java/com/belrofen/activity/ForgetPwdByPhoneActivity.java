/*
 * Takes a new password twice, checks it locally, and posts it with a step token received from the
 * launching Intent. onCreate binds the views and then reads StepToken from the Intent. changePwd
 * checks that both entries are non-empty and equal, builds a ForgetPwdByPhoneReqBody, and sends it
 * through ApiFactory.requestPost with the findPwdFour call. On success the activity opens
 * LoginActivity and finishes; on failure it only shows the returned message.
 */
package com.belrofen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.bean.ForgetPwdByPhoneReqBody;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.utils.ToastUtils;
import com.belrofen.utils.ToolsUtils;

public class ForgetPwdByPhoneActivity extends IBaseActivity {

    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.et_new_pass)
    EditText et_new_pass;
    @BindView(R.id.et_new_pass2)
    EditText et_new_pass2;
    /**
     * Starts empty, but onCreate overwrites it with the Intent extra, which is null if the
     * launcher supplied none. That value goes unchanged into the request.
     */
    private String StepToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd_by_phone);
        setTitleBackGround();
        ButterKnife.bind(this);
        initView();
        StepToken = getIntent().getStringExtra("StepToken");
    }

    private void initView() {
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setImageResource(R.mipmap.left_into);
        txt_title.setText("重置密码");
        ToolsUtils.setToastInCenter(et_new_pass);
        ToolsUtils.setToastInCenter(et_new_pass2);
    }


    @Override
    protected BasePresenter getPresenter() {
        // Returns no presenter; this screen calls the API itself in changePwd.
        return null;
    }


    @OnClick({R.id.btn_left, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_submit:
                changePwd();
                break;
        }
    }

    private void changePwd() {
        // Passwords are not trimmed, so spaces count toward the equality check: "abc " and "abc"
        // are rejected as different.
        String psw = et_new_pass.getText().toString();
        if (TextUtils.isEmpty(psw)) {
            ToastUtils.toast(this, "请输入新密码");
            return;
        }
        String psw2 = et_new_pass2.getText().toString();
        if (TextUtils.isEmpty(psw2)) {
            ToastUtils.toast(this, "请确认新密码");
            return;
        }
        if (!psw.equals(psw2)) {
            ToastUtils.toast(this, "两次密码输入不一致");
            return;
        }
        ForgetPwdByPhoneReqBody body = new ForgetPwdByPhoneReqBody();
        body.setNewPassword(psw);
        // Both password fields get psw; by this point psw equals psw2, so the values are the same.
        body.setNewPassword2(psw);
        body.setSteptoken(StepToken);
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).findPwdFour(body), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> response) {
                ToastUtils.toast(ForgetPwdByPhoneActivity.this, "密码重置成功");
                // Login is started before finish, so the user lands on the login screen and this
                // screen leaves the back stack.
                startActivity(new Intent(ForgetPwdByPhoneActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFail(String message) {
                // The entered passwords stay in the fields, so the user can submit again.
                ToastUtils.toast(ForgetPwdByPhoneActivity.this, message);
            }
        });
    }
}
