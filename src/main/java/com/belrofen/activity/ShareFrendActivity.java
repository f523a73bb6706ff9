/*
 * Shows a share screen with a link and a QR code for it, and lets the user copy the link or save
 * the code image. onCreate binds views, then builds the screen at once from the cached
 * SystemConfigure.addressResBody, or first fetches it with getVersion. On success, getVersion
 * stores the response, refreshes the saved route list and then calls initView. initView needs
 * addressResBody set, because it reads the download url from it. The finished image is kept in
 * bitmap, which the save action checks before use.
 */
package com.belrofen.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.belrofen.app.App;
import com.belrofen.bean.AddressResBody;
import com.belrofen.bean.RouteBean;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.utils.CodeCreator;
import com.belrofen.utils.GlideUtils;
import com.belrofen.utils.SPKey;
import com.belrofen.utils.SPUtils;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToastUtils;
import com.belrofen.utils.ToolsUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareFrendActivity extends IBaseActivity {


    /**
     * Share link built in initView and reused both for the QR code and for the copy action.
     */
    private String url;
    /**
     * Final QR image with the avatar merged in; null until building completes.
     */
    private Bitmap bitmap;

    @BindView(com.belrofen.R.id.iv_code)
    ImageView iv_code;
    @BindView(com.belrofen.R.id.tv_link)
    TextView tv_link;
    @BindView(com.belrofen.R.id.tv_copy)
    TextView tv_copy;
    @BindView(com.belrofen.R.id.tv_save)
    TextView tv_save;
    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView tx_title;
    @BindView(com.belrofen.prod.R.id.tx_title_left)
    TextView tx_title_left;

    /**
     * Returns no presenter; this screen makes its own request directly through ApiFactory in
     * getVersion.
     */
    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrofen.R.layout.activity_share_frend);
        setTitleBackGround();
        // Views must be bound before initView or the getVersion callback touch them.
        ButterKnife.bind(this);
        // With no cached address data, the screen is built only after getVersion succeeds; on
        // failure only a toast appears and the link and code stay empty.
        if (SystemConfigure.addressResBody == null) {
            getVersion();
        } else {
            initView();
        }
    }

    private void initView() {
        tx_title_left.setVisibility(View.VISIBLE);
        tx_title.setText("告诉朋友");
        // share link: download url followed by version, account and user id
        url = SystemConfigure.addressResBody.getAndroid().getDownloadUrl() + "/#*#v~3.0.2"
                + "|u~" + SystemConfigure.getLoginAccount() + "|i~" + SystemConfigure.getUserId();
        tv_link.setText(url);

        // Without an avatar url the default head image is used at once; otherwise the merge waits
        // for Glide to deliver the avatar, so bitmap stays null until then.
        if (TextUtils.isEmpty(SystemConfigure.SmallPhotoUrl)) {
            Bitmap roundBitmap = BitmapFactory.decodeResource(getResources(), com.belrofen.R.mipmap.ic_head);
            // The QR code is 300 by 300; the avatar is passed through toRoundBitmap and then
            // combined with the code by toConformBitmap.
            Bitmap qrBitmap = CodeCreator.createQRCode(url, 300, 300, null);
            bitmap = CodeCreator.toConformBitmap(qrBitmap, CodeCreator.toRoundBitmap(roundBitmap));
            iv_code.setImageBitmap(bitmap);
        } else {
            Glide.with(this)
                    .asBitmap()
                    .load(GlideUtils.checkUrl(SystemConfigure.SmallPhotoUrl))
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // url is already set here, because initView assigns it before starting
                            // the Glide load.
                            Bitmap qrBitmap = CodeCreator.createQRCode(url, 300, 300, null);
                            bitmap = CodeCreator.toConformBitmap(qrBitmap, CodeCreator.toRoundBitmap(resource));
                            iv_code.setImageBitmap(bitmap);
                        }
                    });
        }

    }

    /**
     * 获取版本信息
     */
    private void getVersion() {
        showDialog("");
        long timestamp = System.currentTimeMillis();
        ApiFactory.requestGet(ApiFactory.createApi(ApiService.class).appUpdate(timestamp), new ApiFactory.IResponseListener<AddressResBody>() {
            @Override
            public void onSuccess(AddressResBody entity) {
                dismissDialog();
                // A null body only closes the dialog and returns, leaving the screen unbuilt.
                if (entity == null) {
                    return;
                }

                SystemConfigure.addressResBody = entity;

                // Replaces the shared route list with the response's main lines and saves only
                // each line's address as JSON under SPKey.ROUTE; SplashActivity.saveRouteData also
                // saves the default flag.
                List<RouteBean> routeBeanList = new ArrayList<>();
                SystemConfigure.routeBeans.clear();
                SystemConfigure.routeBeans.addAll(SystemConfigure.addressResBody.getLine().getMainLine());
                for (AddressResBody.LineBean.MainLineBean mainLineBean : SystemConfigure.routeBeans) {
                    RouteBean routeBean = new RouteBean();
                    routeBean.setAddress(mainLineBean.getLineAddress());
                    routeBeanList.add(routeBean);
                }
                String s = new Gson().toJson(routeBeanList);
                SPUtils.putString(SPKey.ROUTE, s);

                initView();
            }

            @Override
            public void onFail(String msg) {
                dismissDialog();
                ToastUtils.toast(App.getInstance(), msg);
            }
        });
    }


    @OnClick({com.belrofen.prod.R.id.tx_title_left, com.belrofen.R.id.tv_copy, com.belrofen.R.id.tv_save})
    public void onViewClick(View view) {
        // Dispatches by view id; the ids come from two R classes, so each case must use the same
        // class as the binding does.
        switch (view.getId()) {
            case com.belrofen.prod.R.id.tx_title_left:
                finish();
                break;
            case com.belrofen.R.id.tv_copy:
                // Copies the share link to the clipboard as plain text under the label Label.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", url);
                cm.setPrimaryClip(mClipData);
                ToastUtils.toast(this, "复制成功");
                break;
            case com.belrofen.R.id.tv_save:
                // bitmap is null while the avatar is still loading or when the screen was never
                // built, so saving reports failure instead.
                if (bitmap == null) {
                    ToastUtils.toast(this, "图片创建失败");
                    return;
                }
                ToolsUtils.saveBitmapToSystem(this, bitmap);
                break;
        }
    }

}
