/*
 * Drives the Find tab. The scan row opens a QR capture screen, asking for camera permission first
 * on Android 6.0 and above. The game row opens WebviewGameActivity with the game URL, and the two
 * other rows only show a toast. A scan result opens a friend profile when CaptureActivity marks
 * the scanned account as a friend, and a non-friend card otherwise. getData is meant to run once,
 * when the view is built and the tab is visible, and is guarded by isInit, isVisible and
 * isLoadOver.
 */
package com.belrofen.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.activity.CardNoFriendActivity;
import com.belrofen.activity.InforMainActivity;
import com.belrofen.activity.WebviewGameActivity;
import com.belrofen.app.App;
import com.belrofen.components.zxing.CaptureActivity;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.listener.AntiShake;
import com.belrofen.network.ApiConstants;
import com.belrofen.utils.ToastUtils;

import java.lang.ref.WeakReference;

public class FindFragment extends BaseFragment {
    private View view;
    @BindView(R.id.rl_find_scan)
    RelativeLayout rlFindScan;
    @BindView(R.id.rl_find_public_num)
    RelativeLayout rlFindPublicNum;
    @BindView(R.id.rl_find_applet)
    RelativeLayout rlFindApplet;
    @BindView(R.id.rl_find_game)
    RelativeLayout rlFindGame;
    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView txTitle;
    @BindView(R.id.btn_right)
    ImageView btnRight;
    /**
     * isInit is set once the view is built, isVisible follows setUserVisibleHint, and isLoadOver
     * stops getData after its first run.
     */
    public boolean isVisible = false;
    public boolean isInit = false;
    public boolean isLoadOver = false;
    /**
     * REQUEST_CODE_SCAN tags the capture activity result and REQUEST_CODE_CAMERA the permission
     * request; onActivityResult and onRequestPermissionsResult tell them apart by these values.
     */
    private final int REQUEST_CODE_SCAN = 0;
    private final int REQUEST_CODE_CAMERA = 1;


    public static FindFragment newInstance() {
        FindFragment fragment = new FindFragment();
        return new WeakReference<FindFragment>(fragment).get();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        isVisible = isVisibleToUser;
        setParam();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        if (view == null) {
            view = View.inflate(getActivity(), R.layout.fragment_find, null);
            ButterKnife.bind(this, view);
            txTitle.setText(getResources().getString(R.string.find));
            isInit = true;
            setParam();
        }
        return view;
    }


    private void setParam() {
        // Example: a visible hint before the view exists is skipped; initView then sets isInit and
        // loads; later hints are skipped because isLoadOver is true.
        if (isInit && !isLoadOver && isVisible) {
            isLoadOver = true;
            getData();
        }
    }

    private void getData() {

    }

    @OnClick({R.id.rl_find_scan, R.id.rl_find_public_num, R.id.rl_find_game, R.id.rl_find_applet})
    public void onViewClicked(View view) {
        // When AntiShake.check returns true for this id, the click is dropped.
        if (AntiShake.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_find_scan:

                // Below API 23 the camera permission is granted at install time, so capture opens
                // without asking.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                } else {
                    //获取相机权限...6.0以上
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) !=
                            PackageManager.PERMISSION_GRANTED) {
                        // The user's answer comes back in onRequestPermissionsResult under
                        // REQUEST_CODE_CAMERA.
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
                    } else {
                        Intent intent = new Intent(getActivity(), CaptureActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SCAN);
                    }
                }

                break;
            case R.id.rl_find_public_num:
                ToastUtils.toastShowInCenter(App.getInstance(), "功能正在开发中...");
                break;
            case R.id.rl_find_applet:
                ToastUtils.toastShowInCenter(App.getInstance(), "功能正在开发中...");
                break;
            case R.id.rl_find_game:
                Intent intent = new Intent(getActivity(), WebviewGameActivity.class);
                intent.putExtra("cache", false);
                intent.putExtra("url", ApiConstants.getGameUrl()+"?t=123.0.2");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                // An empty grantResults, which a cancelled request gives, is treated the same as a
                // denial.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.toastShowInCenter(getActivity(), "暂无权限");
                } else {
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed activities leave this method without opening anything.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 处理扫描结果
        if (requestCode == REQUEST_CODE_SCAN) {
            String LoginCount = data.getStringExtra(CaptureActivity.LOGINACOUNT);
            // A missing ISFREND extra defaults to false, which sends the account to the non-friend
            // card.
            boolean ISFREND = data.getBooleanExtra(CaptureActivity.ISFREND, false);
            if (ISFREND) {//好友
                // The friend is looked up in the local database by the scanned account and passed
                // to InforMainActivity under FriendBean.BEAN.
                FriendBean friendBean = FriendBeanDaoUtils.findByLoginCount(LoginCount);
                Intent intent1 = new Intent(getActivity(), InforMainActivity.class);
                intent1.putExtra(FriendBean.BEAN,friendBean);
                startActivity(intent1);
            } else {
                //非好友
                Intent intent = new Intent(getActivity(), CardNoFriendActivity.class);
                intent.putExtra("loginAccount", LoginCount);
                intent.putExtra("ApplyReqBody", 2);
                startActivity(intent);
            }

        }
    }

}
