/*
 * Collects three security-question answers, plus the account password when none was passed in, and
 * submits them through SecretProtectionPresenter. Text watchers copy each trimmed answer into a
 * field and re-run checkInput, which enables the confirm button only when all three answers are
 * non-empty. The presenter reports back through OnSuccess or OnFailed. OnSuccess stores the
 * current user id in the static haveSetProtectID and moves on to SetPhoneOrProtectActivity when no
 * phone is stored, otherwise to MainActivity. SetPhoneOrProtectActivity reads haveSetProtectID so
 * it stops reopening this screen for the same user.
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
import com.belrofen.app.App;
import com.belrofen.bean.SecretProtectionReqBody;
import com.belrofen.listener.AntiShake;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.mvp.contract.SecretProtectionContract;
import com.belrofen.mvp.presenter.SecretProtectionPresenter;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToastUtils;
import com.belrofen.utils.ToolsUtils;

public class SetPwdProtectionActivity extends IBaseActivity<SecretProtectionPresenter> implements SecretProtectionContract.View {

    //自己设置过密保的账户id
    public static String haveSetProtectID = "0";

    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.ll_pwd)
    LinearLayout ll_pwd;
    @BindView(R.id.et_protection_answer1)
    EditText etProtectionAnswer1;
    @BindView(R.id.et_protection_answer2)
    EditText etProtectionAnswer2;
    @BindView(R.id.et_protection_answer3)
    EditText etProtectionAnswer3;
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.tv_protection_confirm)
    TextView tvProtectionConfirm;

    /**
     * Each answer stays null until its field is first edited. checkInput treats null and empty
     * alike through TextUtils.isEmpty.
     */
    private String mAnswer1;
    private String mAnswer2;
    private String mAnswer3;
    /**
     * The password from the "mPwd" extra. When it is null or empty, the password row is shown so
     * the user can type it.
     */
    private String mPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        setContentView(R.layout.activity_pwdprotection);
        ButterKnife.bind(this);

        mPwd = getIntent().getStringExtra("mPwd");

        initView();
        initEven();
    }

    private void initView() {
        btnLeft.setImageResource(R.mipmap.left_into);
        txtTitle.setText(R.string.set_pwd_protection);

        // Example: opened from SetPhoneOrProtectActivity without "mPwd", mPwd is null, so ll_pwd
        // is shown and confirm reads the password from et_pwd.
        if (TextUtils.isEmpty(mPwd)){
            ll_pwd.setVisibility(View.VISIBLE);
            ToolsUtils.setToastInCenter(et_pwd);
        }else {
            ll_pwd.setVisibility(View.GONE);
        }

        // Runs once before any text changes, so the button starts disabled with btn_red_nor_bg
        // while all three answers are still null.
        checkInput();
    }

    private void initEven() {
        etProtectionAnswer1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable edit) {
                // The answer is trimmed, so one made only of spaces counts as empty and keeps the
                // button disabled.
                mAnswer1 = edit.toString().trim();
                checkInput();
            }
        });

        etProtectionAnswer2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable edit) {
                mAnswer2 = edit.toString().trim();
                checkInput();
            }
        });

        etProtectionAnswer3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable edit) {
                mAnswer3 = edit.toString().trim();
                checkInput();
            }
        });
    }

    @OnClick({R.id.btn_left, R.id.tv_protection_confirm})
    public void onViewClicked(View view) {
        // When AntiShake.check reports true for this id, the whole click is ignored.
        if (AntiShake.check(view.getId()))
            return;

        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_protection_confirm:
                // The row's visibility stands for "no password was passed in". In that case the
                // typed password replaces mPwd, and an empty one stops the submission with a
                // toast.
                if (ll_pwd.getVisibility() == View.VISIBLE){
                    // Unlike the answers, the password is not trimmed, so spaces count as part of
                    // it.
                    mPwd = et_pwd.getText().toString();

                    if (TextUtils.isEmpty(mPwd)) {
                        ToastUtils.toast(this, "请输入密码");
                        return;
                    }
                }
                // The answers are not checked again here. A disabled button delivers no clicks, so
                // the request is sent only once all three answers are non-empty.
                SecretProtectionReqBody body = new SecretProtectionReqBody();
                body.setQ1Answer(mAnswer1);
                body.setQ2Answer(mAnswer2);
                body.setQ3Answer(mAnswer3);
                body.setPassword(mPwd);
                // The result arrives later, in OnSuccess or OnFailed.
                mPresenter.setSecretProtection(body);
                break;
        }
    }

    private void checkInput() {
        if (TextUtils.isEmpty(mAnswer1) || TextUtils.isEmpty(mAnswer2) || TextUtils.isEmpty(mAnswer3)) {
            tvProtectionConfirm.setEnabled(false);
            tvProtectionConfirm.setBackgroundResource(R.drawable.btn_red_nor_bg);
        } else {
            tvProtectionConfirm.setEnabled(true);
            tvProtectionConfirm.setBackgroundResource(R.drawable.btn_red_check_bg);
        }
    }

    @Override
    protected SecretProtectionPresenter getPresenter() {
        return new SecretProtectionPresenter(this);
    }

    @Override
    public void OnSuccess(Object o) {
        // Stored before navigating, so SetPhoneOrProtectActivity's protection row ignores taps for
        // this user.
        haveSetProtectID = SystemConfigure.getUserId();
        ToastUtils.toastShowInCenter(App.getInstance(), "密保设置成功");
        // Example: with no phone stored, SetPhoneOrProtectActivity starts with type
        // HAVE_SET_PROTECT, and its onNewIntent marks protection as done.
        if (TextUtils.isEmpty(SystemConfigure.getCellPhone())) {
            Intent protectIntent = new Intent(SetPwdProtectionActivity.this,SetPhoneOrProtectActivity.class);
            protectIntent.putExtra("type", SetPhoneOrProtectActivity.HAVE_SET_PROTECT);
            startActivity(protectIntent);
        } else {
            startActivity(new Intent(SetPwdProtectionActivity.this, MainActivity.class));
        }

        // Finishes on both paths, so pressing back does not return to the form.
        finish();
    }

    @Override
    public void OnFailed(String s) {
        // Only shows the message. The entered answers stay in place for another try.
        ToastUtils.toastShowInCenter(App.getInstance(), s);
    }


}
