/*
 * Starts password recovery: the user types an account, and the next button posts it to the
 * verify-account endpoint. On success FindPassWayActivity opens with the account in the account
 * extra; on failure the server message appears as a toast. This screen stays in the back stack
 * after success.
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
import com.belrofen.bean.VerifyAcontReqBody;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.utils.ToastUtils;

public class VerifyAccountActivity extends IBaseActivity {

    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.btn_right)
    TextView btn_right;
    @BindView(R.id.et_account)
    EditText et_account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_account);
        setTitleBackGround();
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        btnLeft.setVisibility(View.VISIBLE);
        // Shows a back arrow in the left title button; btn_right serves as the next-step button.
        btnLeft.setImageResource(R.mipmap.left_into);
        txt_title.setText("找回密码");
        btn_right.setText("下一步");
    }

    @OnClick({R.id.btn_left, R.id.btn_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                verifyAccount();
                break;

        }
    }


    private void verifyAccount() {
        String account = et_account.getText().toString();
        // An empty account shows a prompt and sends no request.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.toast(this, "请输入账号");
            return;
        }

        VerifyAcontReqBody reqBody = new VerifyAcontReqBody(account);
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).verifyAccount(reqBody), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> response) {
                // The response body is not read; reaching onSuccess is enough to move on.
                Intent intent = new Intent(VerifyAccountActivity.this, FindPassWayActivity.class);
                // account holds the text read when next was tapped, not any later edit.
                intent.putExtra("account", account);
                startActivity(intent);
            }

            @Override
            public void onFail(String msg) {
                // msg comes from ApiFactory and is shown as it is.
                ToastUtils.toast(VerifyAccountActivity.this, msg);
            }
        });
    }

    @Override
    protected BasePresenter getPresenter() {
        // No presenter is used; requests go straight through ApiFactory.
        return null;
    }
}
