package com.belrofen.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belrofen.NavPackage.FistSafetyCodeSetActivity;
import com.belrofen.NavPackage.SafetyCodeSetActivity;
import com.belrofen.activity.AboutActivity;
import com.belrofen.activity.AccountSafeActivity;
import com.belrofen.activity.FavoriteListActivity;
import com.belrofen.activity.LoginActivity;
import com.belrofen.activity.NotfitySwitchActivity;
import com.belrofen.activity.PersonalInfoActivity;
import com.belrofen.activity.SettingActivity;
import com.belrofen.activity.ShareFrendActivity;
import com.belrofen.mvp.IBaseFragment;
import com.belrofen.mvp.contract.MineContract;
import com.belrofen.mvp.presenter.MinePresenter;
import com.belrofen.utils.SystemConfigure;

/**
 * "Me" tab: a plain list of entries to the screens that only this tab opens, and log out. No
 * layout exists for it, so the list is built here. NavMainActivity shows it in decoy mode too,
 * where the real account's screens and log-out do nothing.
 */
public class MineFragment extends IBaseFragment<MineContract.Presenter> implements MineContract.View {
    private View view;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected MineContract.Presenter getPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        if (view == null) {
            LinearLayout list = new LinearLayout(getActivity());
            list.setOrientation(LinearLayout.VERTICAL);
            addEntry(list, "个人信息", PersonalInfoActivity.class);
            addEntry(list, "收藏", FavoriteListActivity.class);
            addEntry(list, "账号与安全", AccountSafeActivity.class);
            addEntry(list, "安全码", FistSafetyCodeSetActivity.class);
            addEntry(list, "告诉朋友", ShareFrendActivity.class);
            addEntry(list, "设置", SettingActivity.class);
            addEntry(list, "通知", NotfitySwitchActivity.class);
            addEntry(list, "关于", AboutActivity.class);
            addEntry(list, "退出登录", null).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemConfigure.isSafety) {
                        mPresenter.logout();
                    }
                }
            });
            ScrollView scrollView = new ScrollView(getActivity());
            scrollView.addView(list);
            view = scrollView;
        }
        return view;
    }

    private TextView addEntry(LinearLayout list, String label, final Class<?> target) {
        TextView entry = new TextView(getActivity());
        entry.setText(label);
        entry.setTextSize(16);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        entry.setPadding(padding, padding, padding, padding);
        if (target != null) {
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Decoy mode (isSafety false) opens none of the screens that show the real account.
                    if (!SystemConfigure.isSafety && (target == PersonalInfoActivity.class || target == AccountSafeActivity.class
                            || target == FistSafetyCodeSetActivity.class || target == ShareFrendActivity.class)) {
                        return;
                    }
                    Class<?> screen = target;
                    // The first safety code is set on its own screen; once one exists, its settings open.
                    if (screen == FistSafetyCodeSetActivity.class && !TextUtils.isEmpty(SystemConfigure.getSecurityCode())) {
                        screen = SafetyCodeSetActivity.class;
                    }
                    startActivity(new Intent(getActivity(), screen));
                }
            });
        }
        list.addView(entry, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return entry;
    }

    /**
     * The server accepted the logout: LoginActivity clears the local session when it opens.
     */
    @Override
    public void OnSuccess(Object data) {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void OnFailed(String msg) {
    }
}
