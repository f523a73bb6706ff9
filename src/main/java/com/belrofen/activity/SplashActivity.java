/*
 * Runs at launch to check the app version, route list and login state, then opens login, the main
 * screen or a safety-code check. onCreate calls baseCheckVersion. onCheckSuccess saves the routes
 * and shows an update dialog when the version is not 3.0.2. Otherwise a saved account leads
 * through getSlid and then fetchGlobal's token check, ending in OnSuccess or OnFailed. Errors show
 * a reconnect panel, and a click on it opens route switching or retries the check.
 */
package com.belrofen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.belrofen.NavPackage.SafetyCodeInputCheckActivity;
import com.belrofen.R;
import com.belrofen.bean.AddressResBody;
import com.belrofen.bean.CheckTokenResBody;
import com.belrofen.bean.RouteBean;
import com.belrofen.bean.SibidResBody;
import com.belrofen.dialog.UpdateVersionDialog;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.mvp.contract.SplashContract;
import com.belrofen.mvp.presenter.SplashPresenter;
import com.belrofen.utils.ConstantUtils;
import com.belrofen.utils.Logger;
import com.belrofen.utils.NativeDataUtils;
import com.belrofen.utils.SPKey;
import com.belrofen.utils.SPUtils;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends IBaseActivity<SplashPresenter> implements SplashContract.View {

    private static final String TAG = "SplashActivity";
    @BindView(R.id.tv_retry)
    TextView tvRetry;
    @BindView(R.id.ll_reconnect)
    LinearLayout llReconnect;
    @BindView(R.id.tv_select_line)
    TextView tvSelectLine;
    /**
     * Starts true so reconnect clicks are ignored; in this class only showNetError changes it.
     */
    private boolean netAvalible = true;

    @Override
    protected SplashPresenter getPresenter() {
        return new SplashPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so it is already true while the base class's onCreate runs.
        isSplashActivity = true;
        super.onCreate(savedInstanceState);
        // When this activity is not the root of its task, it finishes at once without inflating
        // the layout or checking the version.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        setContentView(R.layout.activity_splash);
        setTitleBackGround();
        ButterKnife.bind(this);
        baseCheckVersion();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void checkVersionResult(String result) {
        // Waits 1000 ms, then goes to MainActivity only if both account and token are non-empty;
        // otherwise it opens LoginActivity with a from extra naming this path.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(SystemConfigure.getLoginAccount()) || TextUtils.isEmpty(SystemConfigure.getToken())) {
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    intent.putExtra("from", TAG + " checkVersionResult");
                    startActivity(intent);
                    finish();

                } else {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
            }
        }, 1000);
    }

    @OnClick(R.id.ll_reconnect)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_reconnect:
                // Clicks do nothing until a network error has been shown.
                if (netAvalible) {
                    return;
                }
                // With a saved route the user picks a line in RouteSwitchActivity (request code 1,
                // autoFinish true); without one the version check is retried behind a loading
                // dialog.
                if (!TextUtils.isEmpty(SystemConfigure.getRoute())) {
                    Intent intent = new Intent(this, RouteSwitchActivity.class);
                    intent.putExtra(ConstantUtils.autoFinish, true);
                    startActivityForResult(intent, 1);
                } else {
                    showDialog("加载中...");
                    mPresenter.checkVersion();
                }
                break;
        }
    }


    /**
     * Sends the saved token with the device type and user id to checkToken; with no token it goes
     * straight to login.
     */
    public void fetchGlobal() {
        if (!TextUtils.isEmpty(SystemConfigure.getToken())) {
            CheckTokenResBody bean = new CheckTokenResBody();
            bean.setToken(SystemConfigure.getToken());
            bean.setDeviceType(SystemConfigure.DeviceType);
            bean.setUserId(SystemConfigure.getUserId());
            mPresenter.checkToken(bean);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("from", TAG + " fetchGlobal");
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void getSibidSuccess(SibidResBody sibidResBody) {
        dismissDialog();
        // The slb id is kept in memory and saved through SPUtils under KEY_SIBID before the token
        // check starts.
        SystemConfigure.setSibid(sibidResBody.getSlbId());

        SPUtils.putString(SPKey.KEY_SIBID, sibidResBody.getSlbId());
        fetchGlobal();
    }

    @Override
    public void getSibidError(String msg) {
        showNetError();
    }

    @Override
    public void onCheckSuccess(AddressResBody addressResBody) {
        dismissDialog();
        llReconnect.setEnabled(true);
        SystemConfigure.addressResBody = addressResBody;
        // saveRouteData reads SystemConfigure.addressResBody, so that field must be assigned
        // first.
        saveRouteData();
        // Any version string other than exactly 3.0.2 shows the update dialog and the flow stops
        // here; pasString joins the release log for its text.
        if (!"3.0.2".equals(addressResBody.getAndroid().getVersionCode())) {
            UpdateVersionDialog dialog = new UpdateVersionDialog(this, addressResBody.getAndroid());
            dialog.setTitleText("版本更新");
            dialog.setConfirmText("现在升级");
            dialog.setContentText(pasString(addressResBody.getAndroid().getReleaseLog()));
            dialog.show();
        } else {
            if (!TextUtils.isEmpty(SystemConfigure.getLoginAccount())) {
                mPresenter.getSlid(SystemConfigure.getLoginAccount());
            } else {
                // With no saved account, login opens after 2000 ms, and its from extra carries the
                // same label that OnFailed uses.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        intent.putExtra("from", TAG + " OnFailed");
                        startActivity(intent);
                        finish();
                    }
                }, 2000);
            }
        }
    }

    /**
     * Copies the main lines into SystemConfigure.routeBeans and stores each line's address and
     * default flag as a JSON array under SPKey.ROUTE; an empty line list stores [].
     */
    private void saveRouteData() {
        List<RouteBean> routeBeans = new ArrayList<>();
        SystemConfigure.routeBeans.clear();
        SystemConfigure.routeBeans.addAll(SystemConfigure.addressResBody.getLine().getMainLine());
        for (AddressResBody.LineBean.MainLineBean mainLineBean : SystemConfigure.routeBeans) {
            RouteBean routeBean = new RouteBean();
            routeBean.setAddress(mainLineBean.getLineAddress());
            routeBean.setDefaultOrNot(mainLineBean.isDefaultOrNot());
            routeBeans.add(routeBean);
        }
        String s = new Gson().toJson(routeBeans);
        SPUtils.putString(SPKey.ROUTE, s);
    }

    @Override
    public void onCheckFailed(String msg) {
        showNetError();
    }

    /**
     * Clears netAvalible so the panel responds to clicks, and picks its text by whether a route is
     * saved, matching the branch onClick will take.
     */
    private void showNetError() {
        netAvalible = false;
        llReconnect.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(SystemConfigure.getRoute())) {
            tvRetry.setText("网络掉线啦！请点击线路选择");
            tvSelectLine.setText("选择线路");
        } else {
            tvRetry.setText("网络掉线啦！请重试");
            tvSelectLine.setText("重新加载");
        }
        dismissDialog();
    }

    /**
     * Appends a newline after every entry, so the list a, b gives a, newline, b, newline.
     */
    private String pasString(List<String> mains) {
        StringBuffer stringBuffer = new StringBuffer();
        for (String s : mains
        ) {
            stringBuffer.append(s).append("\n");
        }
        return stringBuffer.toString();
    }

    @Override
    public void OnSuccess(Object o) {
        // Casts the result to CheckTokenResBody; its token replaces the stored one in memory and
        // under KEY_TOKEN before noPasslogin runs.
        CheckTokenResBody b = (CheckTokenResBody) o;
        SystemConfigure.token = b.getToken();
        SPUtils.putString(SPKey.KEY_TOKEN, SystemConfigure.token);
        SystemConfigure.noPasslogin();
        // The safety-code setting chooses between MainActivity and SafetyCodeInputCheckActivity
        // with isFistStart true; both paths then finish the splash.
        if (!NativeDataUtils.isUseSafeCode()) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, SafetyCodeInputCheckActivity.class);
            intent.putExtra("isFistStart", true);
            startActivity(intent);
        }

        finish();
    }

    @Override
    public void OnFailed(String msg) {
        // A failed token check logs the user out and returns to login.
        ToastUtils.toast(this, msg);
        SystemConfigure.loginOut();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("from", TAG + " OnFailed");
        startActivity(intent);
        finish();
        dismissDialog();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Only result code 1 from route switching hides the panel and re-runs the version
                // check; other results leave the panel showing.
                if (resultCode == 1) {
                    llReconnect.setVisibility(View.GONE);
                    Logger.d(TAG, "onResume netAvalible=" + netAvalible);
                    mPresenter.checkVersion();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Closes any loading dialog that is still showing before the activity is destroyed.
        dismissDialog();
        super.onDestroy();
    }
}
