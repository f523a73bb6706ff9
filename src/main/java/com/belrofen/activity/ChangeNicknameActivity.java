/*
 * Lets the user edit their own nickname, starting from the value in SystemConfigure.Nickname. On
 * completion, input that is empty after trimming is rejected, and an unchanged name closes the
 * screen without a request. Any other name is sent through ChangeInfoPresenter. OnSuccess stores
 * the new name locally, posts a ChangeSelfNameBody event and marks the user as changed, while
 * OnFailed only shows the message.
 */
package com.belrofen.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.app.App;
import com.belrofen.bean.ChangeIfoReqBody;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.components.widget.ClearEditText;
import com.belrofen.listener.AntiShake;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.mvp.contract.ChangeIfoContract;
import com.belrofen.mvp.presenter.ChangeInfoPresenter;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 更改昵称
 */

public class ChangeNicknameActivity extends IBaseActivity<ChangeInfoPresenter> implements ChangeIfoContract.View {

    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.cet_nickname)
    ClearEditText cetNickname;
    @BindView(R.id.btn_right)
    TextView btnRight;
    /**
     * Holds the name that was sent, so OnSuccess stores exactly that value.
     */
    private String newName;

    @Override
    protected ChangeInfoPresenter getPresenter() {
        return new ChangeInfoPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        setTitleBackGround();
        setContentView(R.layout.activity_changenickname);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        btnLeft.setImageResource(R.mipmap.left_into);
        txtTitle.setText(R.string.nickname);
        btnRight.setText(R.string.complete);
        cetNickname.setText(SystemConfigure.Nickname);
    }

    @OnClick({R.id.btn_left, R.id.btn_right})
    public void onViewClicked(View view) {
        // When AntiShake.check returns true for this view id, the click is ignored.
        if (AntiShake.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                if (TextUtils.isEmpty(cetNickname.getText().toString().trim())) {
                    ToastUtils.toastShowInCenter(App.getInstance(), getResources().getString(R.string.input_new_nickname));
                    return;
                }
                newName = cetNickname.getText().toString();
                // An unchanged name reports success and closes without calling the presenter.
                if (SystemConfigure.Nickname.equals(newName)) {
                    ToastUtils.toast(this, "修改成功");
                    finish();
                    return;
                }
                ChangeIfoReqBody reqBody = new ChangeIfoReqBody();
                reqBody.setNewNickname(newName);
                mPresenter.changeNameInfo(reqBody);
                break;
        }
    }


    /**
     * 修改昵称成功后的回调
     */
    @Override
    public void OnSuccess(Object obj) {
        // The local name is updated before the event is posted and before the user is marked as
        // changed.
        SystemConfigure.setNickname(newName);
        EventBus.getDefault().post(new EventBusPostBody.ChangeSelfNameBody());
        ToastUtils.toast(this, "修改成功");
        SystemConfigure.setUserChange();
        finish();
    }

    /**
     * 修改失败
     *
     * @param massage 失败信息
     */
    @Override
    public void OnFailed(String massage) {
        // The screen stays open and the local nickname is unchanged, so the user can retry.
        ToastUtils.toast(this, massage);
    }

}
