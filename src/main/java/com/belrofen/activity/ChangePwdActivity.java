/*
 * Collects the old, new and confirmation passwords from three text fields, checks them when the
 * title bar's right button is pressed, and passes a request body to the ChangeInfoPresenter made
 * by getPresenter. The presenter answers through OnSuccess, which shows a toast and closes the
 * screen, or OnFailed, which shows the error and leaves the form open for another try. The left
 * title button just finishes the activity.
 */
package com.belrofen.activity;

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
import com.belrofen.app.App;
import com.belrofen.bean.ChangeIfoReqBody;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.mvp.contract.ChangeIfoContract;
import com.belrofen.mvp.presenter.ChangeInfoPresenter;
import com.belrofen.utils.ToastUtils;
import com.belrofen.utils.ToolsUtils;
import com.belrofen.utils.Util;

public class ChangePwdActivity extends IBaseActivity<ChangeInfoPresenter> implements ChangeIfoContract.View {

    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.et_changepwd_oldpwd)
    EditText etChangepwdOldpwd;
    @BindView(R.id.et_changepwd_newpwd)
    EditText etChangepwdNewpwd;
    @BindView(R.id.et_changepwd_confirmpwd)
    EditText etChangepwdConfirmpwd;

    /**
     * Trimmed copies of the three inputs, read again on every press of the right button before the
     * checks run.
     */
    private String mOldpwd, mNewpwd, mConfirmpwd;

    @Override
    protected ChangeInfoPresenter getPresenter() {
        return new ChangeInfoPresenter(this);
    }

    /**
     * ButterKnife.bind must run after setContentView because it looks the views up in the inflated
     * layout, and initView then uses those bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        setContentView(R.layout.activity_changepwd);
        ButterKnife.bind(this);

        initView();
        initEven();
    }

    private void initView() {
        btnLeft.setImageResource(R.mipmap.left_into);
        txtTitle.setText(R.string.change_login_pwd);
        btnRight.setText(R.string.complete);

        ToolsUtils.setToastInCenter(etChangepwdOldpwd);
        ToolsUtils.setToastInCenter(etChangepwdNewpwd);
        ToolsUtils.setToastInCenter(etChangepwdConfirmpwd);

    }

    private void initEven() {


    }

    @OnClick({R.id.btn_left, R.id.btn_right})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                // The values are trimmed, so input made only of spaces counts as empty, and
                // leading or trailing spaces never reach the request.
                mOldpwd = etChangepwdOldpwd.getText().toString().trim();
                mNewpwd = etChangepwdNewpwd.getText().toString().trim();
                mConfirmpwd = etChangepwdConfirmpwd.getText().toString().trim();

                // The checks run in a fixed order and each one returns after its toast, so the
                // user sees only the first problem: empty old, empty new, empty confirmation,
                // mismatch, then the letter-and-digit rule. For example, new "abc1" with
                // confirmation "abc2" stops at the mismatch toast and never calls isLetterDigit.
                if (TextUtils.isEmpty(mOldpwd)) {
                    ToastUtils.toastShowInCenter(App.getInstance(), getResources().getString(R.string.input_old_pwd));
                    return;
                }
                if (TextUtils.isEmpty(mNewpwd)) {

                    ToastUtils.toastShowInCenter(App.getInstance(), getResources().getString(R.string.input_new_pwd));
                    return;
                }
                if (TextUtils.isEmpty(mConfirmpwd)) {
                    ToastUtils.toastShowInCenter(App.getInstance(), "请填写确认密码");
                    return;
                }
                if (!mNewpwd.equals(mConfirmpwd)) {
                    ToastUtils.toastShowInCenter(App.getInstance(), "两次输入密码不一致");
                    return;
                }
                if(!Util.isLetterDigit(mNewpwd)){
                    ToastUtils.toastShowInCenter(App.getInstance(), "密码需包含字母和数字");
                    return;
                }
                // The request also carries the confirmation, as newPassword2, next to the old and
                // new values.
                ChangeIfoReqBody body = new ChangeIfoReqBody();
                body.setOldPassword(mOldpwd);
                body.setNewPassword(mNewpwd);
                body.setNewPassword2(mConfirmpwd);
                mPresenter.changePassWordInfo(body);
                break;
        }

    }

    /**
     * Presenter callback for a completed change; finishing returns the user to the previous
     * screen.
     */
    @Override
    public void OnSuccess(Object obj) {
        ToastUtils.toast(this, "修改成功");
        finish();
    }

    /**
     * Shows the presenter's message, and the fields keep what the user typed.
     */
    @Override
    public void OnFailed(String errorMsg) {
        ToastUtils.toast(this, errorMsg);
    }

}
