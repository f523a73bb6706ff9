/*
 * Collects a new password twice for an account and check code handed in through the starting
 * Intent, then asks ForgetPwdPresenter to reset it. Two TextWatchers keep the trimmed texts of
 * both fields in mPwd and mConfirmPwd and re-run checkInput, which enables the submit view only
 * when both are non-empty. On submit, the two texts must match and pass Util.isLetterDigit before
 * a ResetPwdReqBody is built. The presenter answers through OnSuccess, which opens LoginActivity
 * and closes this screen, or through OnFailed, which shows the error.
 */
package com.belrofen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.app.App;
import com.belrofen.bean.ResetPwdReqBody;
import com.belrofen.listener.AntiShake;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.mvp.contract.ForgetPwdContract;
import com.belrofen.mvp.presenter.ForgetPwdPresenter;
import com.belrofen.utils.ToastUtils;
import com.belrofen.utils.Util;

public class ResetPwdActivity extends IBaseActivity<ForgetPwdPresenter> implements ForgetPwdContract.View {
    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.et_reset_pwd)
    EditText etResetPwd;
    @BindView(R.id.et_reset_confirm_pwd)
    EditText etResetConfirmPwd;
    @BindView(R.id.tv_reset_confirm)
    TextView tvResetConfirm;
    private String mAccount;
    private String mPwd;
    private String mConfirmPwd;
    private String checkcode;

    @Override
    protected ForgetPwdPresenter getPresenter() {
        return new ForgetPwdPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        setContentView(R.layout.activity_resetpwd);
        ButterKnife.bind(this);
        // Both extras come from the screen that started this one and are copied into the request
        // unchanged. A missing extra stays null here and is set on the body as null.
        mAccount = getIntent().getStringExtra("mAccount");
        checkcode = getIntent().getStringExtra("checkcode");
        initView();
        initEven();
    }

    private void initView() {
        btnLeft.setImageResource(R.mipmap.left_into);
        txtTitle.setText(R.string.reset_pwd);
        tvResetConfirm.setText(R.string.submit);
        // Runs before any text is entered, so both fields are still null and the submit view
        // starts disabled with the unchecked background.
        checkInput();
    }

    private void initEven() {
        etResetPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so a field holding only spaces counts as empty and keeps
                // submit disabled.
                mPwd = s.toString().trim();
                checkInput();
            }
        });

        etResetConfirmPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mConfirmPwd = s.toString().trim();
                checkInput();
            }
        });
    }

    @OnClick({R.id.btn_left, R.id.tv_reset_confirm})
    public void onViewClicked(View view) {
        // 防止连续点击
        if (AntiShake.check(view.getId())) {
            // When AntiShake.check reports a repeat for this view id, the click is ignored.
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_reset_confirm:
                // mPwd is non-null here because the submit view is enabled only after both
                // watchers stored non-empty text. The match check runs before the letter-and-digit
                // rule, so mismatched input shows only the mismatch message.
                if (!mPwd.equals(mConfirmPwd)) {
                    ToastUtils.toastShowInCenter(App.getInstance(), "输入密码不一致");
                    return;
                }
                if (!Util.isLetterDigit(mPwd)) {
                    ToastUtils.toastShowInCenter(App.getInstance(), "密码需包含字母和数字");
                    return;
                }
                ResetPwdReqBody body = new ResetPwdReqBody();
                body.setLoginAccount(mAccount);
                body.setNewPassword(mPwd);
                // Both copies are sent, even though they were just checked to be equal.
                body.setNewPassword2(mConfirmPwd);
                body.setCheckCode(checkcode);
                mPresenter.reSetPwd(body);
                break;
        }
    }

    private void checkInput() {
        // For example, 'abc1' with an empty second field disables submit. 'abc1' with 'x' enables
        // it, because matching is left to the click handler.
        if (TextUtils.isEmpty(mPwd) || TextUtils.isEmpty(mConfirmPwd)) {
            tvResetConfirm.setEnabled(false);
            tvResetConfirm.setBackgroundResource(R.drawable.btn_red_nor_bg);
        } else {
            tvResetConfirm.setEnabled(true);
            tvResetConfirm.setBackgroundResource(R.drawable.btn_red_check_bg);
        }
    }


    @Override
    public void OnSuccess(Object object) {
        // The 'from' extra tells the login screen where it was opened from. finish() then removes
        // this screen from the back stack.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("from", "ResetPwdActivity OnSuccess");
        startActivity(intent);
        ToastUtils.toast(this, "密码修改成功");
        finish();


    }

    @Override
    public void OnFailed(String error) {
        ToastUtils.toast(this, error);
    }
}
