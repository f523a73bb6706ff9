/*
 * Shows one user's large avatar full-screen with fade transitions and closes on a tap. If the
 * intent carries a "largePhotoUrl", it loads that image directly with centre-crop scaling.
 * Otherwise it posts a search for the "loginAccount" extra and loads the returned user's large
 * photo, stretched to fit. A missing response or user shows a toast and leaves the placeholder in
 * place. Zooming is turned off in both paths.
 */
package com.belrofen.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Fade;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.photoview.PhotoView;
import com.belrofen.R;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.listener.AntiShake;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.utils.GlideUtils;
import com.belrofen.utils.ToastUtils;

public class HeadPreviewActivity extends BaseActivity {

    @BindView(R.id.iv_header)
    PhotoView ivHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        setContentView(R.layout.activity_head_preview);
        // 设置进入和退出动画
        getWindow().setEnterTransition(new Fade().setDuration(300));
        getWindow().setExitTransition(new Fade().setDuration(300));
        // Binding after setContentView is required, since views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        String url = getIntent().getStringExtra("largePhotoUrl");
        if (TextUtils.isEmpty(url)) {
            // no photo url given: look the user up by account
            String searchKey = getIntent().getStringExtra("loginAccount");
            findByAccount(searchKey);
        } else {
            // The drawable resource is passed as the placeholder argument for the image load.
            GlideUtils.setImageAsBitmap(url, ivHeader, R.mipmap.ic_head, 0);
            ivHeader.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Runs in both branches, so the photo view never pinch-zooms, even after the asynchronous
        // load finishes.
        ivHeader.setZoomable(false);
    }

    @OnClick({R.id.iv_header, R.id.rl_head_preview})
    public void onViewClicked(View view) {
        // When AntiShake.check reports a repeat for this id, the click is ignored.
        if (AntiShake.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_header:
            case R.id.rl_head_preview:
                finish();
                break;
        }
    }

    /**
     * A null response and a response without data each show their own toast and return early. A
     * transport or server failure shows the error message it was given. Only a found user changes
     * the image, using FIT_XY rather than the centre crop of the direct-URL path.
     */
    private void findByAccount(String key) {
        // A new API instance is created for each lookup.
        ApiService apiService = ApiFactory.createApi(ApiService.class);
        ApiFactory.requestPost(apiService.searchByKey(key), new ApiFactory.IResponseListener<ApiResponse<FriendBean>>() {
            @Override
            public void onSuccess(ApiResponse<FriendBean> apiResponse) {
                if (apiResponse == null) {
                    ToastUtils.toast(HeadPreviewActivity.this, "查询用户信息失败");
                    return;
                }
                FriendBean contactsBean = apiResponse.getData();
                if (contactsBean == null) {
                    ToastUtils.toast(HeadPreviewActivity.this, "该用户不存在");
                    return;
                }
                GlideUtils.setImageAsBitmap(
                        contactsBean.getLargePhotoUrl(),
                        ivHeader,
                        R.mipmap.ic_head,
                        0
                );
                ivHeader.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            @Override
            public void onFail(String errMsg) {
                ToastUtils.toast(HeadPreviewActivity.this, errMsg);
            }
        });
    }

}
