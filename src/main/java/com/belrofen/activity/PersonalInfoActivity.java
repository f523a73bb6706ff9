/*
 * Shows the signed-in user's avatar, account and nickname, and lets the user replace the avatar or
 * open the nickname editor. Picking a new avatar goes from a chooser dialog to a camera or gallery
 * picker. onActivityResult then makes a large and a small file and uploads both, through
 * QuicUpload when SystemConfigure.isUseQuic is set or as a multipart form through the presenter.
 * Both routes end in OnSuccess, which stores the new photo URLs, redraws the avatar and posts an
 * event. EventBus registration lasts from onCreate to onDestroy so that nickname events refresh
 * the label.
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

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.belrofen.R;
import com.belrofen.app.App;
import com.belrofen.bean.ChangePhotoResBody;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.dialog.HeaderImageSeleDialog;
import com.belrofen.listener.AntiShake;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.mvp.contract.PersonaInfoContract;
import com.belrofen.mvp.presenter.PersonaInfoPresenter;
import com.belrofen.network.ApiConstants;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.network.quic.QuicUpload;
import com.belrofen.utils.GlideUtils;
import com.belrofen.utils.Logger;
import com.belrofen.utils.PictureSelectorUtil;
import com.belrofen.utils.SPKey;
import com.belrofen.utils.SPUtils;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToastUtils;
import com.belrofen.utils.image.BitmapUtils;
import com.belrofen.utils.image.Luban;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人信息设置
 *
 */

public class PersonalInfoActivity extends IBaseActivity<PersonaInfoContract.Presenter> implements PersonaInfoContract.View {
    private static final String TAG = "PersonalInfoActivity";

    @Override
    protected PersonaInfoPresenter getPresenter() {
        return new PersonaInfoPresenter(this);
    }
    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.iv_personal_head)
    ImageView ivPersonalHead;
    @BindView(R.id.tv_personal_account)
    TextView tvPersonalAccount;
    @BindView(R.id.tv_personal_nickname)
    TextView tvPersonalNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        setContentView(R.layout.activity_personalinfo);
        ButterKnife.bind(this);
        // Checking first avoids a second registration, which EventBus rejects with an exception;
        // registration lets changeNameEvent receive events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    private void initView() {
        btnLeft.setImageResource(R.mipmap.left_into);
        txtTitle.setText(R.string.personal_info);
        // The values come from static SystemConfigure fields, so the screen shows what was cached
        // there when it was created.
        GlideUtils.setImage(SystemConfigure.SmallPhotoUrl,ivPersonalHead,R.mipmap.ic_head,5);
        tvPersonalAccount.setText(SystemConfigure.LoginAccount);
        tvPersonalNickname.setText(SystemConfigure.Nickname);
    }
    @OnClick({R.id.btn_left, R.id.ll_personal_head, R.id.ll_personal_nickname})
    public void onViewClicked(View view) {
        if (AntiShake.check(view.getId())) {      //判断是否多次点击
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.ll_personal_head://修改头像
                showDialog();
                break;
            case R.id.ll_personal_nickname://修改昵称
                // This screen does not set the new nickname itself; changeNameEvent refreshes the
                // label.
                gotoActivity(ChangeNicknameActivity.class);
                break;
        }
    }

    /**
     * The camera and the gallery picker share one request code, so onActivityResult handles both
     * results the same way.
     */
    private final int codeHeaderImage = 88;
    private HeaderImageSeleDialog imageSeleDialog;

    /**
     * Each choice launches its picker and then dismisses the dialog; the chosen image arrives in
     * onActivityResult.
     */
    HeaderImageSeleDialog.ClickCallBack clickCallBack = new HeaderImageSeleDialog.ClickCallBack() {
        @Override
        public void clickCanncel() {
            imageSeleDialog.dismiss();
        }
        @Override
        public void clickCamer() {
            PictureSelectorUtil.toPhoto(PersonalInfoActivity.this, codeHeaderImage);
            imageSeleDialog.dismiss();
        }
        @Override
        public void clickPhone() {
            PictureSelectorUtil.selectPhoto(PersonalInfoActivity.this, codeHeaderImage);
            imageSeleDialog.dismiss();
        }
    };
    private void showDialog() {
        // The dialog is created once and reused, and the callback is set again before each show.
        if (imageSeleDialog == null) {
            imageSeleDialog = new HeaderImageSeleDialog(this);
        }
        imageSeleDialog.setCallBack(clickCallBack);
        imageSeleDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is ignored before the request code is checked.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == codeHeaderImage) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            if (list == null || list.isEmpty()) {
                ToastUtils.toast(App.getInstance(), "空文件");
                return;
            }
            // Only the first selected item is used, even if the picker returned several.
            LocalMedia media = list.get(0);
            try {
                // Both files come from the same source image: a Luban-compressed large photo with
                // 200 passed to ignoreBy, and a small one at the path BitmapUtils.decodeBitmap
                // returns for BitmapUtils.MaxWidth.
                File largePhotoFile = Luban.with(App.getInstance()).ignoreBy(200).get(media.getPath());
                File smallPhotoFile = new File(BitmapUtils.decodeBitmap(media.getPath(), BitmapUtils.MaxWidth));
                if (SystemConfigure.isUseQuic){

                    // The keys match the multipart part names below and carry local file paths for
                    // QuicUpload to send.
                    Map<String, String> params = new HashMap<>();
                    params.put("SmallPhoto", smallPhotoFile.getPath());
                    params.put("LargePhoto", largePhotoFile.getPath());
                    QuicUpload.uploadFile(ApiConstants.baseUrl + "/UserInfo/ChangePhoto",
                            params, new ApiFactory.IResponseListener<ApiResponse<ChangePhotoResBody>>() {
                        @Override
                        public void onSuccess(ApiResponse<ChangePhotoResBody> resBodyApiResponse) {
                            Logger.d(TAG,"change header: largePhoto="+resBodyApiResponse.getData().getLargePhotoUrl() +"、smallPhoto="+resBodyApiResponse.getData().getSmallPhotoUrl());
                            // Passes the response data to the same OnSuccess that the presenter
                            // route uses.
                            OnSuccess(resBodyApiResponse.getData());
                        }

                        @Override
                        public void onFail(String error) {
                            ToastUtils.toast(PersonalInfoActivity.this,error);

                        }
                    });
                }else {


                    // Each part is sent with its part name as the file name and an image/jpg media
                    // type.
                    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    builder.addFormDataPart("SmallPhoto", "SmallPhoto", RequestBody.create(MediaType.parse("image/jpg"), smallPhotoFile));
                    builder.addFormDataPart("LargePhoto", "LargePhoto", RequestBody.create(MediaType.parse("image/jpg"), largePhotoFile));
                    MultipartBody multipartBody = builder.build();
                    mPresenter.ChangePhoto(multipartBody);
                }

            } catch (Exception e) {
                // Only errors raised while preparing the files or starting the upload land here;
                // upload failures go to onFail or OnFailed.
                e.printStackTrace();
                ToastUtils.toast(this, "修改失败");
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeNameEvent(EventBusPostBody.ChangeSelfNameBody changeSelfNameBody) {
        // The event payload is not read; the label is refreshed from SystemConfigure.Nickname.
        tvPersonalNickname.setText(SystemConfigure.Nickname);
    }



    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void OnSuccess(Object o) {
        ToastUtils.toast(this, "修改成功");
        // The cast assumes every result delivered here is a ChangePhotoResBody; any other type
        // throws ClassCastException.
        ChangePhotoResBody changePhotoResBody = (ChangePhotoResBody) o;
        SystemConfigure.SmallPhotoUrl = changePhotoResBody.getSmallPhotoUrl();
        SystemConfigure.LargePhotoUrl = changePhotoResBody.getLargePhotoUrl();
        // The URLs are written under SPKey keys as well as to the in-memory SystemConfigure
        // fields.
        SPUtils.putString(SPKey.KEY_SMALLPHOTOURL,SystemConfigure.SmallPhotoUrl);
        SPUtils.putString(SPKey.KEY_LARGRPHOTOURL,SystemConfigure.LargePhotoUrl);
        GlideUtils.setImage(SystemConfigure.SmallPhotoUrl,ivPersonalHead,R.mipmap.ic_head,5);
        // Other subscribers learn about the new avatar through this event.
        EventBus.getDefault().post(new EventBusPostBody.ChangeSelfHeaderBody());
        SystemConfigure.setUserChange();
    }

    @Override
    public void OnFailed(String msg) {
        ToastUtils.toast(this, msg);
    }
}
