/*
 * Collects an account and three security-question answers, allows submission only when all four
 * are non-empty, and passes them to the presenter for checking. Each of the four text watchers
 * stores its field's trimmed text in a matching string field and then reruns checkInput, which
 * enables or disables the confirm view. initView also calls checkInput once, so the view starts
 * disabled while every stored string is still null. A confirm click builds a ForgetPwdReqBody from
 * those stored strings and hands it to ForgetPwdPresenter.checkSecurity. The presenter replies
 * through OnSuccess, which opens ResetPwdActivity with the account and returned check code, or
 * OnFailed, which shows a toast.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.bean.ForgetPwdReqBody;
import com.belrofen.bean.ForgetPwdResBody;
import com.belrofen.listener.AntiShake;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.mvp.contract.ForgetPwdContract;
import com.belrofen.mvp.presenter.ForgetPwdPresenter;
import com.belrofen.utils.ToastUtils;

/**
 * Implements the contract's View so the presenter built in getPresenter, which receives this
 * activity, can call OnSuccess and OnFailed back.
 */
public class ForgetPwdActivity extends IBaseActivity<ForgetPwdPresenter> implements ForgetPwdContract.View {


    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    /**
     * Holds the account input; the account watcher copies its trimmed text into mAccount on every
     * change.
     */
    @BindView(R.id.et_account)
    EditText et_number;
    /**
     * initView makes this row visible, so the account input shows on this screen whatever the
     * layout's default is.
     */
    @BindView(R.id.ll_account)
    LinearLayout ll_accoun;
    @BindView(R.id.et_protection_answer1)
    EditText etProtectionAnswer1;
    @BindView(R.id.et_protection_answer2)
    EditText etProtectionAnswer2;
    @BindView(R.id.et_protection_answer3)
    EditText etProtectionAnswer3;
    /**
     * Acts as the submit control; checkInput switches its enabled state and background together.
     */
    @BindView(R.id.tv_protection_confirm)
    TextView tvProtectionConfirm;

    /**
     * 密保答案
     */
    private String mAnswer1;
    /**
     * Each answer stays null until its watcher first fires; TextUtils.isEmpty treats null and ""
     * alike, so checkInput rejects both.
     */
    private String mAnswer2;
    private String mAnswer3;

    /**
     * Trimmed account text, read both when building the request and when passing the account on to
     * ResetPwdActivity.
     */
    private String mAccount;

    @Override
    protected ForgetPwdPresenter getPresenter() {
        return new ForgetPwdPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        setContentView(R.layout.activity_pwdprotection);
        // Binding must follow setContentView because it looks the views up in the layout just set,
        // and initView and initEven use those bound fields.
        ButterKnife.bind(this);
        initView();
        initEven();
    }

    private void initView() {
        ll_accoun.setVisibility(View.VISIBLE);
        btnLeft.setImageResource(R.mipmap.left_into);
        txtTitle.setText(R.string.find_pwd);
        tvProtectionConfirm.setText(R.string.submit);
        // Runs before any watcher is attached, with all four strings null, so the confirm view
        // starts disabled with the normal background.
        checkInput();
    }

    /**
     * Only afterTextChanged does work in each watcher. Trimming means input made only of spaces
     * counts as empty: "  " becomes "" and keeps submit disabled.
     */
    private void initEven() {
        et_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mAccount = s.toString().trim();
                checkInput();
            }
        });
        etProtectionAnswer1.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mAnswer1 = s.toString().trim();
                checkInput();
            }
        });
        etProtectionAnswer2.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mAnswer2 = s.toString().trim();
                checkInput();
            }
        });
        etProtectionAnswer3.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mAnswer3 = s.toString().trim();
                checkInput();
            }
        });
    }

    @OnClick({R.id.btn_left, R.id.tv_protection_confirm})
    public void onViewClicked(View view) {
        // 防止抖动
        if (AntiShake.check(view.getId())) {
            // A true result from AntiShake.check for this view's id drops the click here, before
            // it can finish the screen or submit.
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_protection_confirm:
                // Uses the stored trimmed strings, not the live EditText text; checkInput keeps
                // this view disabled unless all four are non-empty.
                ForgetPwdReqBody forgetPwdReqBody = new ForgetPwdReqBody();
                forgetPwdReqBody.setLoginAccount(mAccount);
                forgetPwdReqBody.setQ1Answer(mAnswer1);
                forgetPwdReqBody.setQ2Answer(mAnswer2);
                forgetPwdReqBody.setQ3Answer(mAnswer3);
                forgetPwdReqBody.setVerifyCode("1234");
                // The outcome is not returned here; it arrives later through OnSuccess or
                // OnFailed.
                mPresenter.checkSecurity(forgetPwdReqBody);
                break;
        }
    }


    /**
     * 判断密保输入内容是否为空
     */
    private void checkInput() {

        // Checks the account, then each answer in order; the first empty one disables the view and
        // returns early. For example, account "abc" with answers "a", "b", "" stops at the
        // third-answer check.
        if (TextUtils.isEmpty(mAccount)) {
            tvProtectionConfirm.setEnabled(false);
            tvProtectionConfirm.setBackgroundResource(R.drawable.btn_red_nor_bg);
            return;
        }
        if (TextUtils.isEmpty(mAnswer1)) {
            tvProtectionConfirm.setEnabled(false);
            tvProtectionConfirm.setBackgroundResource(R.drawable.btn_red_nor_bg);
            return;
        }
        if (TextUtils.isEmpty(mAnswer2)) {
            tvProtectionConfirm.setEnabled(false);
            tvProtectionConfirm.setBackgroundResource(R.drawable.btn_red_nor_bg);
            return;
        }
        if (TextUtils.isEmpty(mAnswer3)) {
            tvProtectionConfirm.setEnabled(false);
            tvProtectionConfirm.setBackgroundResource(R.drawable.btn_red_nor_bg);
            return;
        }
        // Reached only when all four checks passed; the checked background marks the enabled
        // state.
        tvProtectionConfirm.setEnabled(true);
        tvProtectionConfirm.setBackgroundResource(R.drawable.btn_red_check_bg);
    }

    @Override
    public void OnSuccess(Object mBean) {
        // Precondition: mBean must be a ForgetPwdResBody, otherwise this cast throws
        // ClassCastException.
        ForgetPwdResBody forgetPwdResBody = (ForgetPwdResBody) mBean;
        Intent resetIntent = new Intent(this, ResetPwdActivity.class);
        // The keys "mAccount" and "checkcode" are what ResetPwdActivity is given. This activity is
        // not finished, so going back from the reset screen returns here.
        resetIntent.putExtra("mAccount", mAccount);
        resetIntent.putExtra("checkcode", forgetPwdResBody.getCheckcode());
        startActivity(resetIntent);
    }

    @Override
    public void OnFailed(String message) {
        // Only shows the message; the inputs and the enabled state stay as they were, so the user
        // can retry.
        ToastUtils.toast(this, message);
    }
}
