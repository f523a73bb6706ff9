/*
 * Guides the user through keeping the app alive in the background: one row shows whether the app
 * is exempt from battery optimisation, one button opens the system exemption request, and another
 * opens a background or auto-start settings screen. Setup also fills a horizontal step guide with
 * asset images chosen by device brand. The brand is kept in deviceBrand for the click handler, and
 * initPowerSetting runs at setup and on every resume so the row matches changes made in the system
 * screens.
 */
package com.belrofen.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.adapter.PermissionSettingAdapter;
import com.belrofen.listener.AntiShake;
import com.belrofen.utils.DeviceIdUtil;
import com.belrofen.utils.Logger;
import com.belrofen.utils.PackageUtil;

import java.io.IOException;

/**
 * 权限设置
 *
 */

public class PermissionSettingActivity extends BaseActivity {
public static String TAG = "PermissionSettingActivity";
    @BindView(com.belrofen.prod.R.id.tx_title_left)
    TextView txTitleLeft;
    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView txtTitle;
    @BindView(R.id.tv_power_setting)
    TextView tvPowerSetting;
    @BindView(R.id.tv_power_setting_ok)
    TextView tvPowerSettingOk;
    @BindView(R.id.tv_back_setting)
    TextView tvBackSetting;
    @BindView(R.id.rv_intro_step)
    RecyclerView rvIntroStep;
/**
 * Upper-cased brand, set in initView and read in onViewClicked to choose the settings screen for
 * the back-setting button.
 */
private String deviceBrand;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        // setContentView must precede ButterKnife.bind, and bind must precede initView, because
        // initView uses the bound views.
        setContentView(R.layout.activity_permission_set);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        txTitleLeft.setVisibility(View.VISIBLE);
        txtTitle.setText("");

        initPowerSetting();

        rvIntroStep.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        String path = null;
        String[] texts = new String[]{};
        try {
            // Upper-casing lets a brand reported as "Huawei" or "huawei" match the HUAWEI case.
            deviceBrand=DeviceIdUtil.getDeviceBrand().toUpperCase();
            Logger.d(TAG,"deviceBrand="+deviceBrand);

            // A brand not listed here leaves path null, so no adapter is set and the step list
            // stays blank.
            switch (deviceBrand){
                case "HUAWEI":
                case "HONOR":
                    path = "permisstionSetting/huawei/";
                    texts = new String[]{"--关闭自动管理", "--允许自启动/允许后台活动"};
                    break;
                case "XIAOMI":
                    path = "permisstionSetting/xiaomi/";
                    texts = new String[]{"--开启自启动", "--省电模式选择无限制"};
                    break;
                case "OPPO":
                    path = "permisstionSetting/oppo/";
                    texts = new String[]{"--进入权限隐私", "--进入自启动管理", "--允许安全猫自启动"};
                    break;

            }
            if (!TextUtils.isEmpty(path)) {
                // Lists the file names in the brand's asset folder; the adapter gets the folder,
                // these names and the step captions.
                String[] imgPaths = getAssets().list(path);

                PermissionSettingAdapter adapter = new PermissionSettingAdapter(this, path, imgPaths, texts);
                rvIntroStep.setAdapter(adapter);


            }
        } catch (IOException e) {
            // A failed asset listing is only logged, and the guide is left without an adapter.
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the exemption state whenever the activity returns to the front, such as after
        // the system request screen closes.
        initPowerSetting();
    }

    @OnClick({com.belrofen.prod.R.id.tx_title_left, R.id.tv_power_setting,  R.id.tv_back_setting})
    public void onViewClicked(View view) {
        // A click that the AntiShake check rejects for this view id is dropped.
        if (AntiShake.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case com.belrofen.prod.R.id.tx_title_left:
                finish();
                break;
            case R.id.tv_power_setting:
                //忽略电池优化
                Intent intentPower;
                // The package: URI names this app in the system prompt to exempt it from battery
                // optimisation.
                intentPower = new Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                        Uri.parse("package:" + getPackageName()));
                startActivity(intentPower);
                break;


            case R.id.tv_back_setting:
                // XIAOMI and OPPO open this app's details page in system settings. Every other
                // brand, including HUAWEI, HONOR and unlisted ones, gets the intent built by
                // PackageUtil.getAutostartSettingIntent.
                switch (deviceBrand){
                    case "XIAOMI":
                    case "OPPO":
                        Intent intent=new Intent();
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                        break;
                    default:
                        startActivity(PackageUtil.getAutostartSettingIntent(this));
                        break;
                }


                break;


        }
    }

    private void initPowerSetting() {
        // If the power service is null, both views keep their layout visibility.
        Object o = this.getSystemService(Context.POWER_SERVICE);
        if (o != null) {
            PowerManager powerManager = (PowerManager) o;
            // Only one of the two views is visible: the request button when the app is not exempt,
            // the confirmation when it is.
            if (powerManager.isIgnoringBatteryOptimizations(getPackageName())) {//判断当前app是否已取得白名单权限。
                tvPowerSetting.setVisibility(View.GONE);
                tvPowerSettingOk.setVisibility(View.VISIBLE);
            } else {
                tvPowerSetting.setVisibility(View.VISIBLE);
                tvPowerSettingOk.setVisibility(View.GONE);
            }
        }
    }
}
