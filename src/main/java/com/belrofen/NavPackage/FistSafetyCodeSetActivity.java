/*
 * Screen where the user sets a four-character security code and a different spare code, and
 * chooses whether the code is checked every time. Submit checks both fields on the device, fills
 * the request body and passes it to the presenter. OnSuccess then copies the values into
 * SystemConfigure and saves them, while OnFailed only shows the message. Tapping the status row
 * flips isUse and its icon.
 */
package com.belrofen.NavPackage;

import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.bean.FistSafetyCodeReqBody;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.mvp.contract.FistSafetyCodeContract;
import com.belrofen.mvp.presenter.FistSafetyCodePresenter;
import com.belrofen.utils.ModelUtils;
import com.belrofen.utils.SPKey;
import com.belrofen.utils.SPUtils;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToastUtils;

/**
 * 第一次安全码设置
 */
public class FistSafetyCodeSetActivity extends IBaseActivity<FistSafetyCodeContract.Presenter> implements FistSafetyCodeContract.View {

    /**
     * The title views use com.belrofen.prod.R ids and the rest use com.belrofen.R, the same split the
     * binding class looks them up with.
     */
    @BindView(com.belrofen.prod.R.id.tx_title_left)
    TextView tx_title_left;
    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView txtTitle;

    @BindView(R.id.et_safety_code)
    EditText et_safety_code;

    @BindView(R.id.et_safety_code_spare)
    EditText et_safety_code_spare;

    @BindView(R.id.rl_status)
    RelativeLayout rl_status;

    @BindView(R.id.tv_sele)
    TextView tv_sele;

    //是否每次都校验安全码
    private boolean isUse = true;

    /**
     * Created once in onCreate; OnSuccess reads back what the last submit stored in it.
     */
    private FistSafetyCodeReqBody reqBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fist_safety_code_set);
        setTitleBackGround();
        // Binding must follow setContentView so the views exist, and initView must follow binding
        // because it uses the bound fields.
        ButterKnife.bind(this);
        initView();
        reqBody = new FistSafetyCodeReqBody();
    }

    private void initView() {
        tx_title_left.setVisibility(View.VISIBLE);
        txtTitle.setText("安全码");
        //如是华为手机
        if (ModelUtils.isEMUI()) {
            //安卓8.1及以上设置为数字密码输入
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                // On other devices or older versions both fields keep their existing input
                // settings.
                et_safety_code.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                et_safety_code.setTransformationMethod(PasswordTransformationMethod.getInstance());

                et_safety_code_spare.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                et_safety_code_spare.setTransformationMethod(PasswordTransformationMethod.getInstance());

            }
        }
    }

    @Override
    protected FistSafetyCodePresenter getPresenter() {
        // The presenter gets this screen so it can call OnSuccess or OnFailed.
        return new FistSafetyCodePresenter(this);
    }

    @OnClick({R.id.rl_status, R.id.tv_submit, com.belrofen.prod.R.id.tx_title_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.belrofen.prod.R.id.tx_title_left:
                finish();
                break;
            case R.id.rl_status:
                // The icon is picked from the value before the flip: true shows the unselected
                // icon, then isUse becomes false.
                if (isUse) {
                    tv_sele.setBackgroundResource(R.mipmap.icon_code_unsele);
                } else {
                    tv_sele.setBackgroundResource(R.mipmap.icon_code_sele);
                }
                isUse = !isUse;
                break;
            case R.id.tv_submit:
                String safety_code_str = et_safety_code.getText().toString();
                if (TextUtils.isEmpty(safety_code_str)) {
                    ToastUtils.toast(this, "请输入安全码");
                    return;
                }
                // Only the length is checked, not that the characters are digits.
                if (safety_code_str.length() != 4) {
                    ToastUtils.toast(this, "请输入四位数安全码");
                    return;
                }
                String spare_safety_code_str = et_safety_code_spare.getText().toString();
                if (TextUtils.isEmpty(spare_safety_code_str)) {
                    ToastUtils.toast(this, "请输入备用安全码");
                    return;
                }
                if (spare_safety_code_str.length() != 4) {
                    ToastUtils.toast(this, "请输入四位数备用安全码");
                    return;
                }
                // Example: "1234" for both fields is rejected, and nothing is sent.
                if (safety_code_str.equals(spare_safety_code_str)) {
                    ToastUtils.toast(this, "备用安全码不能和安全码一样");
                    return;
                }

                reqBody.setSecurityCode(safety_code_str);
                reqBody.setSpareSecurityCode(spare_safety_code_str);
                // Example: the default isUse of true sends 1.
                reqBody.setIsCheckEveryTime(isUse ? 1 : 0);

                mPresenter.setSecurityCode(reqBody);
                break;
        }
    }

    @Override
    public void OnSuccess(Object obj) {
        // The result object is ignored; the saved values come from reqBody.
        SystemConfigure.SecurityCode = reqBody.getSecurityCode();
        SystemConfigure.SpareSecurityCode = reqBody.getSpareSecurityCode();
        SystemConfigure.IsCheckEveryTime = reqBody.getIsCheckEveryTime() == 1 ? true : false;
        SystemConfigure.saveSecurityCode(1);
        SystemConfigure.saveSecurityCode(2);
        // The every-time flag is also kept on its own under KEY_IsCheckEveryTime.
        SPUtils.putBoolean(SPKey.KEY_IsCheckEveryTime, SystemConfigure.IsCheckEveryTime);
        ToastUtils.toast(this, "设置成功");
        finish();
    }

    @Override
    public void OnFailed(String msg) {
        // The screen stays open so the user can change the codes and submit again.
        ToastUtils.toast(this, msg);
    }
}
