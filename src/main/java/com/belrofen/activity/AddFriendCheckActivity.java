/*
 * Screen where the user writes a verification message and sends a friend request. onCreate reads
 * the target friend, the add type and a source name from the intent. A click on the right title
 * text builds an ApplyReqBody from these values and the typed message, and passes it to the
 * presenter returned by getPresenter. The presenter answers through OnSuccess, which shows a toast
 * and closes the screen, or through OnFailed, which shows the error and keeps the screen open for
 * a retry.
 */
package com.belrofen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.bean.ApplyReqBody;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.mvp.contract.ApplyContract;
import com.belrofen.mvp.presenter.ApplyPresenter;
import com.belrofen.utils.ToastUtils;

public class AddFriendCheckActivity extends IBaseActivity<ApplyPresenter> implements ApplyContract.View {
    @BindView(R.id.et_postMsg)
    EditText et_postMsg;
    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView tx_title;
    @BindView(com.belrofen.prod.R.id.tx_title_left)
    TextView tx_title_left;
    @BindView(com.belrofen.prod.R.id.tx_title_right)
    TextView tx_title_right;
    /**
     * Friend being requested, taken from the FriendBean.BEAN extra; its user id and login account
     * fill the request.
     */
    private FriendBean bean;
    /**
     * Read from the extra keyed "ApplyReqBody" and defaulting to 1 when that extra is absent; only
     * the values 4 and 5 add a source text to the request.
     */
    private int addFriendType;
    /**
     * Only used to build the source text for types 4 and 5.
     */
    private String typeName;

    @Override
    protected ApplyPresenter getPresenter() {
        return new ApplyPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        setContentView(R.layout.activity_add_friend_check);
        // Binding has to follow setContentView so the views exist; the annotated fields stay null
        // until this call.
        ButterKnife.bind(this);
        bean = (FriendBean) getIntent().getSerializableExtra(FriendBean.BEAN);
        addFriendType = getIntent().getIntExtra("ApplyReqBody", 1);
        typeName = getIntent().getStringExtra("name");
        // Runs after binding because it writes to the bound title views.
        initView();
    }

    private void initView() {
        tx_title_left.setVisibility(View.VISIBLE);
        tx_title_right.setText("传送");
        tx_title.setText("朋友验证");
    }

    @OnClick({com.belrofen.prod.R.id.tx_title_left, com.belrofen.prod.R.id.tx_title_right})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case com.belrofen.prod.R.id.tx_title_left:
                finish();
                break;
            case com.belrofen.prod.R.id.tx_title_right:
                // The message is sent as typed, so an empty message is allowed.
                String applyRemark = et_postMsg.getText().toString();
                ApplyReqBody body = new ApplyReqBody();
                // Appending "" turns the id into a string, so 1024 becomes "1024".
                body.setFriendUserId(bean.getUserId() + "");
                body.setApplyRemark(applyRemark);
                body.setFriendAccount(bean.getLoginAccount());
                // Any type other than 4 or 5 leaves the type text unset. With type 5 and the name
                // "Team", the text becomes 群'Team'.
                body.setAddFriendType(addFriendType);
                // 4: added from a shared contact card, 5: added from a group
                if (4 == addFriendType)
                    body.setAddFriendTypeText(typeName + "分享的名片");
                else if (5 == addFriendType)
                    body.setAddFriendTypeText("群'" + typeName + "'");
                mPresenter.apply(body);
                break;
        }
    }

    @Override
    public void OnSuccess(Object body) {
        ToastUtils.toast(this, "发送成功");
        finish();
    }

    @Override
    public void OnFailed(String des) {
        ToastUtils.toast(this, des);
    }
}
