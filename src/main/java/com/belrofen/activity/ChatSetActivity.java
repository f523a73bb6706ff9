/*
 * Shows and edits one friend's chat settings: the profile header, remark, no-disturb and pin
 * switches, and entries for clearing, searching and forwarding. reload takes the friend from the
 * local database when SystemConfigure.isSafety is set, and otherwise from a serialized intent
 * extra. initView then fills the screen from that friend. Switch changes go to the presenter, and
 * its OnSuccess reply sets the switch, updates the friend and broadcasts the change over EventBus.
 * The activity also listens on EventBus for remark edits, registering in onCreate and
 * unregistering in onDestroy.
 */
package com.belrofen.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.bean.ChatSetBody;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.bean.FriendSetReqBody;
import com.belrofen.bean.FriendSetResBody;
import com.belrofen.components.widget.SwitchView;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.dialog.CleanChatMsgDialog;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.mvp.contract.FriendSetContract;
import com.belrofen.mvp.presenter.FriendSetPresenter;
import com.belrofen.utils.ConstantUtils;
import com.belrofen.utils.GlideUtils;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 单聊会话设置
 */
public class ChatSetActivity extends IBaseActivity<FriendSetPresenter> implements FriendSetContract.View {

    @BindView(R.id.iv_header)
    ImageView iv_header;

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.tv_id)
    TextView tv_id;
    @BindView(R.id.tv_remark)
    TextView tv_remark;
    @BindView(R.id.sv_disturb)
    SwitchView sv_disturb;
    @BindView(R.id.sv_top)
    SwitchView sv_top;

    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView txTitle;
    @BindView(com.belrofen.prod.R.id.tx_title_left)
    TextView tx_title_left;
    @BindView(R.id.ll_set)
    LinearLayout llSet;
    @BindView(R.id.tv_quit_hint_text)
    TextView tvQuitHintText;
    @BindView(R.id.tv_add)
    TextView tvAdd;

    /**
     * Created lazily in cleanMsg and then reused. It is set to null after a deletion or on pause,
     * so the next use builds a fresh one.
     */
    private CleanChatMsgDialog dialog;
    private FriendBean friendBean;
    /**
     * Boxed value filled from the "userId" extra, which is 0 when the extra is absent.
     */
    private Long userId;
    @BindView(R.id.ll_remark)
    LinearLayout llRemark;

    CleanChatMsgDialog.ClickCallBack clickCallBack = new CleanChatMsgDialog.ClickCallBack() {
        @Override
        public void clickdele() {
            // Deleting the conversation is only posted in isSafety mode. In either mode, the
            // dialog closes and the screen finishes.
            if (SystemConfigure.isSafety)
                EventBus.getDefault().post(new EventBusPostBody.DeleteConversationBody(friendBean.getUserId(), 0L,3));
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            ChatSetActivity.this.finish();
        }

        @Override
        public void clickCanncel() {
            // Cancel only hides the dialog and keeps it, so cleanMsg can show it again.
            dialog.dismiss();
        }
    };

    @Override
    protected FriendSetPresenter getPresenter() {
        return new FriendSetPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_set);
        setTitleBackGround();
        ButterKnife.bind(this);
        // EventBus rejects registering the same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        reload();
    }

    private void reload() {
        userId = getIntent().getLongExtra("userId", 0);
        // In isSafety mode the friend must exist locally. In the other mode, the caller's
        // serialized bean is used as is.
        if (SystemConfigure.isSafety) {
            friendBean = FriendBeanDaoUtils.findByUserId(userId, true);
            if(friendBean==null){
                ToastUtils.toast(this, "暂无好友");
                // Closes the screen and returns before initView().
                finish();
                return;
            }
        } else {
            friendBean = (FriendBean) getIntent().getSerializableExtra(FriendBean.BEAN);
        }
        initView();
    }

    private void initView() {
        tx_title_left.setVisibility(View.VISIBLE);
        txTitle.setText("聊天设置");
        tv_name.setText(friendBean.getNickname());
        GlideUtils.setImage(friendBean.getSmallPhotoUrl(), iv_header, R.mipmap.ic_head, 5);
        tv_id.setText("帐号：" + friendBean.getLoginAccount());
        // Full settings appear for service accounts or for friends with status 0. Any other status
        // shows the quit hint and an add-friend button instead.
        if (SystemConfigure.isServiceAcout || friendBean.getStatus() == 0) {
            llSet.setVisibility(View.VISIBLE);
            llRemark.setVisibility(View.VISIBLE);
            tvQuitHintText.setVisibility(View.GONE);
            tvAdd.setVisibility(View.GONE);
            sv_disturb.setState(friendBean.getIsNoDisturb());
            // Any non-zero OnTopNum counts as pinned: 3 turns the switch on, while 0 turns it off.
            sv_top.setState(friendBean.getOnTopNum() == 0 ? false : true);
            tv_remark.setText(friendBean.getFriendRemark());

            sv_top.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void toggleToOn() {
                    FriendSetReqBody friendSetReqBody = new FriendSetReqBody();
                    // The request takes an int id, so the Long user id is narrowed with
                    // intValue().
                    friendSetReqBody.setFriendUserId(friendBean.getUserId().intValue());
                    friendSetReqBody.setIsOntop(1);
                    // This only sends the request; the switch and friend bean are set from the
                    // reply in OnSuccess.
                    mPresenter.setOnTop(friendSetReqBody);
                }

                @Override
                public void toggleToOff() {
                    FriendSetReqBody friendSetReqBody = new FriendSetReqBody();
                    friendSetReqBody.setFriendUserId(friendBean.getUserId().intValue());
                    friendSetReqBody.setIsOntop(0);
                    mPresenter.setOnTop(friendSetReqBody);
                }
            });

            sv_disturb.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void toggleToOn() {
                    //开启免打扰
                    FriendSetReqBody friendSetReqBody = new FriendSetReqBody();
                    friendSetReqBody.setFriendUserId(friendBean.getUserId().intValue());
                    friendSetReqBody.setNoDisturb(true);
                    mPresenter.setIsNoDisturb(friendSetReqBody);
                }

                @Override
                public void toggleToOff() {
                    FriendSetReqBody friendSetReqBody = new FriendSetReqBody();
                    friendSetReqBody.setFriendUserId(friendBean.getUserId().intValue());
                    friendSetReqBody.setNoDisturb(false);
                    mPresenter.setIsNoDisturb(friendSetReqBody);
                }
            });
        } else {
            llSet.setVisibility(View.GONE);
            llRemark.setVisibility(View.GONE);
            tvQuitHintText.setVisibility(View.VISIBLE);
            tvAdd.setVisibility(View.VISIBLE);
        }

        // This runs after the branch above, so for service accounts or user id 1 the settings
        // block is hidden even if it was just shown. getUserId() is unboxed here for a numeric
        // comparison.
        if (SystemConfigure.isServiceAcout || friendBean.getUserId() == 1) {
            llSet.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_header, com.belrofen.prod.R.id.tx_title_left, R.id.ll_remark, R.id.tv_recommend, R.id.tv_find_msg, R.id.tv_celan_msg, R.id.tv_add})
    public void onViewClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.iv_header://查看大图
                // The preview opens only when a small photo URL exists, yet it is given the large
                // photo URL.
                if (!TextUtils.isEmpty(friendBean.getSmallPhotoUrl())) {
                    intent = new Intent(this, HeadPreviewActivity.class);
                    intent.putExtra("largePhotoUrl", friendBean.getLargePhotoUrl());
                    intent.putExtra("loginAccount", friendBean.getLoginAccount());
                    startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
                }
                break;

            case com.belrofen.prod.R.id.tx_title_left:
                finish();
                break;

            case R.id.ll_remark://设置备注
                intent = new Intent(this, RemarkActivity.class);
                // The remark screen gets type 1 and the bean. The remark shown here is updated by
                // remarkEvent whenever a RemarkNameBody event arrives.
                intent.putExtra("type", 1);
                intent.putExtra(FriendBean.BEAN, friendBean);
                startActivity(intent);
                break;

            case R.id.tv_celan_msg://清除聊天记录
                cleanMsg();
                break;

            case R.id.tv_find_msg://查询聊天记录
                intent = new Intent(this, ChatSearchActivity.class);
                // Only the user id is passed, so ChatSearchActivity sees group id 0 and searches
                // this private chat.
                intent.putExtra(ConstantUtils.UserId, userId);
                startActivity(intent);
                break;

            case R.id.tv_recommend://推荐给好友
                intent = new Intent(this, RecentForwardListActivity.class);
                intent.putExtra(FriendBean.BEAN, friendBean);
                startActivity(intent);
                break;

            case R.id.tv_add://加为好友
                if (friendBean != null){
                    intent = new Intent(this, AddFriendCheckActivity.class);
                    intent.putExtra(FriendBean.BEAN, friendBean);
                    intent.putExtra("ApplyReqBody", 1);
                    startActivity(intent);
                }
                break;
        }

    }

    /**
     * 清空聊天记录弹窗
     */
    private void cleanMsg() {
        if (null == dialog) {
            dialog = new CleanChatMsgDialog(this);
        }
        // The callback is set on every show, whether the dialog is new or reused.
        dialog.setCallBack(clickCallBack);
        dialog.show();
    }


    /**
     * 备注名
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void remarkEvent(EventBusPostBody.RemarkNameBody remarkNameBody) {
        // Events for other friends are ignored. equals compares the boxed Long ids by value,
        // whereas == would compare object references. MAIN thread mode lets this handler update
        // tv_remark directly.
        if (!friendBean.getUserId().equals(remarkNameBody.friendBean.getUserId())) return;
        String newRemarkName = remarkNameBody.friendBean.getFriendRemark();
        friendBean.setFriendRemark(newRemarkName);
        tv_remark.setText(newRemarkName);
    }

    @Override
    public void OnSuccess(Object responseBody) {
        // Type 1 is a no-disturb reply and anything else is a pin reply. The no-disturb state is
        // also written to the local database, while the pin reply updates the bean and posts a
        // conversation-list refresh.
        FriendSetResBody friendSetResBody = (FriendSetResBody) responseBody;
        //免打扰
        if (friendSetResBody.getType() == 1) {
            sv_disturb.setState(friendSetResBody.noDisturbStatus);
            friendBean.setIsNoDisturb(friendSetResBody.noDisturbStatus);

            FriendBeanDaoUtils.update(friendBean);
        } else {//置顶聊天
            if (friendSetResBody.getTopNum() == 0) {
                sv_top.setState(false);
            } else {
                sv_top.setState(true);
            }
            friendBean.setOnTopNum(friendSetResBody.getTopNum());
            //刷新会话列表
            EventBus.getDefault().post(new EventBusPostBody.ConversationRefreshBody());
        }
        //通知会话设置变更
        EventBus.getDefault().post(new ChatSetBody(friendBean, null));
    }

    @Override
    public void OnFailed(String reason) {
        ToastUtils.toast(this, reason);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While the activity is finishing, the dialog is left alone. Otherwise it is dismissed and
        // dropped, so a later cleanMsg creates a new one.
        if (dialog != null && !isFinishing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering mirrors the guarded register in onCreate and happens before the superclass
        // teardown.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
