/*
 * Shows whether a phone number is bound, judged only by whether SystemConfigure.getCellPhone() is
 * empty, and offers to bind or change it. initView picks the status image, the texts and the phone
 * line's visibility once, in onCreate. The click handler repeats the same emptiness test to choose
 * between BindPhoneActivity and VerifyPhoneActivity.
 */
package com.belrofen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.utils.SystemConfigure;

/**
 * @Description: 我的手机
 */
@SuppressWarnings("all")
public class MyCellPhoneActivity extends IBaseActivity {
    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.iv_status)
    ImageView iv_status;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_bind_change)
    TextView tv_bind_change;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        setContentView(R.layout.activity_my_cell_phone);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        txt_title.setText("我的手机");
        btnLeft.setImageResource(R.mipmap.left_into);
        btnLeft.setVisibility(View.VISIBLE);
        iv_status.setImageResource(TextUtils.isEmpty(SystemConfigure.getCellPhone()) ? R.mipmap.bg_unbind_phone : R.mipmap.bg_bind_phone);
        // TextUtils.isEmpty treats null and the empty string alike, so both count as unbound.
        if (TextUtils.isEmpty(SystemConfigure.getCellPhone())) {
            iv_status.setImageResource(R.mipmap.bg_unbind_phone);
            tv_phone.setVisibility(View.GONE);
            tv_status.setText("未绑定手机号码");
            tv_bind_change.setText("绑定手机号码");
        } else {
            iv_status.setImageResource(R.mipmap.bg_bind_phone);
            tv_status.setText("已绑定手机号码");
            tv_bind_change.setText("更换手机号码");
            tv_phone.setVisibility(View.VISIBLE);
            // Dashes in the stored number become spaces and a plus sign is prepended, e.g.
            // "86-123456" shows as "+86 123456".
            tv_phone.setText("+" + SystemConfigure.getCellPhone().replace("-", " "));
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        // Returns null, so no presenter backs this screen.
        return null;
    }

    @OnClick({R.id.btn_left, R.id.tv_bind_change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_bind_change:
                if (TextUtils.isEmpty(SystemConfigure.getCellPhone())) {
                    // The shared static bindPhoneType is set to 1 before BindPhoneActivity starts,
                    // so it must be assigned ahead of startActivity; the change path leaves it
                    // untouched.
                    SystemConfigure.bindPhoneType = 1;
                    startActivity(new Intent(this, BindPhoneActivity.class));
                } else {
                    startActivity(new Intent(this, VerifyPhoneActivity.class));
                }
                break;
        }
    }
}
