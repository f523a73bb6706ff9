/*
 * Notification menu screen with a back button and entries that open MsgSettingActivity and
 * PermissionSettingActivity. On creation it reads the device brand, upper-cases it, and hides the
 * permission-setting entry when the result equals SAMSUNG; other brands leave it visible.
 * onViewClick dispatches on the view id.
 */
package com.belrofen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.utils.DeviceIdUtil;

@SuppressWarnings("all")
public class NotfitySwitchActivity extends IBaseActivity {
    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.tv_permission_setting)
    TextView tvPermissionSetting;
    private String deviceBrand;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notfity_switch);
        setTitleBackGround();
        ButterKnife.bind(this);
        btnLeft.setImageResource(R.mipmap.left_into);
        btnLeft.setVisibility(View.VISIBLE);
        txtTitle.setText("通知");
        // toUpperCase makes the brand match case-insensitive: "samsung" or "Samsung" becomes
        // "SAMSUNG" and hits the first case. getDeviceBrand must return non-null, or this line
        // throws NullPointerException.
        deviceBrand = DeviceIdUtil.getDeviceBrand().toUpperCase();
        switch (deviceBrand) {
            case "SAMSUNG":
                tvPermissionSetting.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        // Returns null, so no presenter backs this screen.
        return null;
    }

    @OnClick({R.id.btn_left, R.id.tv_mine_message, R.id.tv_permission_setting})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                this.finish();
                break;
            case R.id.tv_mine_message:
                startActivity(new Intent(this, MsgSettingActivity.class));
                break;
            case R.id.tv_permission_setting:
                startActivity(new Intent(this, PermissionSettingActivity.class));
                break;
        }

    }

}
