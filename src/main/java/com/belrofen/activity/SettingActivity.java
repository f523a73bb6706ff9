/*
 * Shows the settings screen: a title bar with a back button, a message-settings row, and
 * route-switch and log-files rows that are made visible when SystemConfigure reports debug mode.
 * onResume re-runs initView each time the screen comes to the front, so turning debug mode on
 * shows those rows on return. Each row click opens its own activity.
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
import com.belrofen.utils.SystemConfigure;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.tv_route_switch)
    TextView tvRouteSwitch;
    @BindView(R.id.rl_log_list)
    TextView tvLogList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitleBackGround();
        // initView is not called here, because onResume always follows onCreate and does it there.
        ButterKnife.bind(this);
    }

    private void initView() {
        btnLeft.setImageResource(R.mipmap.left_into);
        btnLeft.setVisibility(View.VISIBLE);
        txtTitle.setText("设置");

        // debug-only entries
        if (SystemConfigure.isDebugMode()) {
            tvRouteSwitch.setVisibility(View.VISIBLE);
            tvLogList.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.btn_left, R.id.tv_route_switch, R.id.rl_mine_message, R.id.rl_log_list})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                this.finish();
                break;
            case R.id.rl_mine_message:
                startActivity(new Intent(SettingActivity.this,MsgSettingActivity.class));
                break;
            case R.id.tv_route_switch:
                startActivity(new Intent(this, RouteSwitchActivity.class));
                break;
            case R.id.rl_log_list:
                startActivity(new Intent(this, LogFilesActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume. The views are already bound, because onCreate comes before
        // every onResume.
        initView();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
