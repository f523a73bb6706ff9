/*
 * Shows the account screen, with links to the security, privacy and phone-number pages and a phone
 * row that reads the stored number from SystemConfigure. setPhoneStatus fills that row at creation
 * and again in onNewIntent.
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
import com.belrofen.listener.AntiShake;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.Util;

public class AccountSafeActivity extends IBaseActivity {
    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.tv_set_phone)
    TextView tv_set_phone;//手机号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        setContentView(R.layout.activity_accountsafe);
        ButterKnife.bind(this);
        btnLeft.setImageResource(R.mipmap.left_into);
        txtTitle.setText("帐号");
        setPhoneStatus();
    }

    @OnClick({R.id.btn_left, R.id.tv_safe, R.id.tv_set_phone, R.id.tv_privacy})
    public void onViewClicked(View view) {
        // The click is dropped when AntiShake.check returns true for this view id.
        if (AntiShake.check(view.getId())) return;
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_safe:
                gotoActivity(SafeActivity.class);
                break;
            case R.id.tv_privacy:
                gotoActivity(PrivacyActivity.class);
                break;
            case R.id.tv_set_phone:
                gotoActivity(MyCellPhoneActivity.class);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the stored number so the row shows any change made since onCreate while this
        // instance was kept.
        setPhoneStatus();
    }

    private void setPhoneStatus() {
        // With no number stored, the row invites the user to set one and uses the highlight
        // colour.
        if (TextUtils.isEmpty(SystemConfigure.getCellPhone())) {
            tv_set_phone.setText("去设置");
            tv_set_phone.setTextColor(getResources().getColor(R.color.color_177EE5A));
        } else {
            String India = "";
            // A prefix is taken only when the number contains "-1", and it is the text before the
            // first dash. For example, "86-1234" shows "+86 " followed by Util.getPhone and then
            // Util.hidePhoneNum applied to the whole string. Otherwise the prefix is empty and the
            // text starts with "+ ".
            if (SystemConfigure.getCellPhone().contains("-1")) {
                String[] s = SystemConfigure.getCellPhone().split("-");
                India = s[0];
            }
            tv_set_phone.setText("+" + India + " " + Util.hidePhoneNum(Util.getPhone(SystemConfigure.getCellPhone())));
            tv_set_phone.setTextColor(getResources().getColor(R.color.text_66));
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }
}
