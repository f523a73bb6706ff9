/*
 * Shows the About screen: a back button, a fixed version label, a version check, a statement page
 * and, in debug mode, entries for route switching and log files. Clicks arrive through
 * onViewClicked, which the ButterKnife binding wires up, and version results come back through
 * checkVersionResult. Tapping the about area feeds displaySettingButton, which turns on debug mode
 * after five quick taps and reveals the two hidden entries.
 */
package com.belrofen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.listener.AntiShake;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.utils.Logger;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToastUtils;

public class AboutActivity extends IBaseActivity {
    public static String TAG = "AboutActivity";
    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.tv_about_versionnum)
    TextView tvAboutVersionnum;
    @BindView(R.id.tv_route_switch)
    TextView tvRouteSwitch;
    @BindView(R.id.ll_about)
    LinearLayout llAbout;
    @BindView(R.id.rl_log_list)
    TextView tvLogList;
    /**
     * Holds the times of the last five taps on the about area, oldest first. It is null until the
     * first tap and is set back to null once debug mode is turned on.
     */
    long[] mHits = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        setContentView(R.layout.activity_about);
        // Binding must come before initView, because the bound view fields stay null until it
        // runs.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        btnLeft.setImageResource(R.mipmap.left_into);
        txtTitle.setText(R.string.about);
        tvAboutVersionnum.setText("v3.0.2");
        llAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displaySettingButton();
            }
        });
        // If debug mode is already set in SystemConfigure, the hidden entries show straight away.
        if (SystemConfigure.isDebugMode()) {
            tvRouteSwitch.setVisibility(View.VISIBLE);
            tvLogList.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.btn_left, R.id.tv_check_version, R.id.rl_about_statement, R.id.tv_route_switch, R.id.rl_log_list})
    public void onViewClicked(View view) {
        // The click is dropped when AntiShake.check returns true for this view id.
        if (AntiShake.check(view.getId())) return;
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_check_version:
                baseCheckVersion();
                break;
            case R.id.rl_about_statement:
                Intent intent = new Intent(this, WebviewActivity.class);
                // Opens WebviewActivity with the statement page address passed in the "url" extra.
                intent.putExtra("url", "http://www.messenger.example/privacy-chn.html?t=3.0.2");
                startActivity(intent);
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
    public void checkVersionResult(String result) {
        // Only "0" (check failed) and "1" (already latest) show a toast; any other value is
        // ignored here, and result must not be null.
        if (result.equals("0")) {
            ToastUtils.toast(this, "检查版本失败，请稍后再试");
        } else if (result.equals("1")) {
            ToastUtils.toast(this, "当前已是最新版本");
        }
    }

    /**
     * 隐藏了一个彩蛋,可以显示出路由设置的按钮,连按5次
     */
    public void displaySettingButton() {
        if (!SystemConfigure.isDebugMode()) {
            if (mHits == null) {
                mHits = new long[5];
            }
            // Shifts every slot one place left, dropping the oldest time, so the newest tap can go
            // in the last slot.
            System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
            mHits[mHits.length - 1] = SystemClock.uptimeMillis();
            Logger.d(TAG, mHits.toString());
            // Passes when the oldest of the five taps is at most 1000 ms old. For example, taps at
            // 100, 300, 500, 700 and 900 ms give 900 - 100 = 800. Unfilled slots hold 0, so fewer
            // than five taps fail unless uptime itself is under a second.
            if (SystemClock.uptimeMillis() - mHits[0] <= 1000) {
                mHits = null;
                SystemConfigure.setDebugMode(true);
                tvRouteSwitch.setVisibility(View.VISIBLE);
                tvLogList.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }
}
