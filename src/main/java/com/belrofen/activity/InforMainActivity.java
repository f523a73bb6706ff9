/*
 * Shows one friend's profile from a FriendBean passed in the launching Intent, and lets the user
 * open the large avatar, edit the remark, call, chat, or delete the friend. InforMainPresenter
 * does the network work: getDetailMsg returns a fresh profile to OnSuccessDetail, and deleFriend
 * reports back through OnSuccess, or through OnFailed, where a not-friends reply counts as
 * success. Both success paths mark the friend deleted in the local GreenDao store and close the
 * screen. EventBus is registered in onCreate and unregistered in onDestroy, so remark edits posted
 * elsewhere update this screen, and a profile refresh posts the list position back so the list can
 * redraw that row.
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

import com.belrofen.NavPackage.NavChatActivity;
import com.belrofen.R;
import com.belrofen.app.App;
import com.belrofen.bean.DeleFriendReqBody;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.dialog.DeleFriendDialog;
import com.belrofen.dialog.InforDetailDialog;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.mvp.contract.InforMainContract;
import com.belrofen.mvp.presenter.InforMainPresenter;
import com.belrofen.service.ConversationService;
import com.belrofen.utils.GlideUtils;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToastUtils;
import com.belrofen.voip.VoipMultiManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InforMainActivity extends IBaseActivity<InforMainPresenter> implements InforMainContract.View {
    /**
     * The friend on display. It is set from the Intent extra in onCreate and replaced by
     * OnSuccessDetail, so every click handler reads the latest copy.
     */
    private FriendBean friendBean;
    /**
     * Row index of this friend in the calling list, or -1 when the Intent has no "position" extra.
     * Only a value other than -1 makes OnSuccessDetail post a list refresh.
     */
    private int position = -1;
    @BindView(com.belrofen.prod.R.id.tx_title_left)
    TextView tx_title_left;
    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView tx_title;
    @BindView(com.belrofen.prod.R.id.tx_title_right)
    TextView tx_title_right;
    @BindView(R.id.tv_id)
    TextView tv_id;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_remark)
    TextView tv_remark;
    @BindView(R.id.ll_remark)
    LinearLayout ll_remark;
    @BindView(R.id.ll_addFrom)
    LinearLayout ll_addFrom;
    @BindView(R.id.tv_call)
    TextView tv_call;
    @BindView(R.id.tv_send)
    TextView tv_send;
    @BindView(R.id.iv_header)
    ImageView iv_header;
    @BindView(R.id.tv_add_friend_type_text)
    TextView tvAddFriendTypeText;
    /**
     * Both dialogs are created on first use and kept, so repeated taps reuse one instance.
     */
    private DeleFriendDialog deleFriendDialog;
    private InforDetailDialog detailDialog;

    @Override
    protected InforMainPresenter getPresenter() {
        return new InforMainPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        setContentView(R.layout.activity_infor_main);
        // ButterKnife.bind must follow setContentView, because it looks up the annotated views in
        // the layout just inflated.
        ButterKnife.bind(this);
        // The isRegistered guard avoids the exception EventBus throws when the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The friend must arrive as a Serializable extra under FriendBean.BEAN, since initView
        // reads it straight away.
        this.friendBean = (FriendBean) this.getIntent().getSerializableExtra(FriendBean.BEAN);
        position = this.getIntent().getIntExtra("position", position);
        initView();
        // The screen asks the presenter for a fresh profile only when SystemConfigure.isSafety is
        // set; otherwise it shows the passed-in data as is.
        if (SystemConfigure.isSafety) {
            getPresenter().getDetailMsg(friendBean.getUserId() + "");
        }
    }

    /**
     * Fills the title and profile rows from friendBean. Service accounts always get the remark row
     * and no menu button. For other accounts, user id 1 hides the source row, the remark row and
     * the menu button, and any other id shows the remark and source text.
     */
    private void initView() {
        tx_title_left.setVisibility(View.VISIBLE);
        tx_title.setText("详细资料");
        tv_name.setText(friendBean.getNickname());
        tv_id.setText("帐号：" + friendBean.getLoginAccount());
        if (SystemConfigure.isServiceAcout) {
            ll_remark.setVisibility(View.VISIBLE);
            tx_title_right.setText("···");
            tv_remark.setText(friendBean.getFriendRemark());
            tvAddFriendTypeText.setText(friendBean.getAddFriendTypeText());
            // The menu text is set above, but the button is hidden, so service accounts cannot
            // reach the delete dialog from this screen.
            tx_title_right.setVisibility(View.GONE);
        } else {
            if (friendBean.getUserId() == 1) {
                ll_addFrom.setVisibility(View.GONE);
                ll_remark.setVisibility(View.GONE);
                tx_title_right.setVisibility(View.GONE);
            } else {
                ll_remark.setVisibility(View.VISIBLE);
                tx_title_right.setText("···");
                tv_remark.setText(friendBean.getFriendRemark());
                tvAddFriendTypeText.setText(friendBean.getAddFriendTypeText());
            }
        }

        GlideUtils.setImage(friendBean.getSmallPhotoUrl(), iv_header, R.mipmap.ic_head,20);
    }

    /**
     * One handler serves all six clickable views and dispatches on the view id.
     */
    @OnClick({com.belrofen.prod.R.id.tx_title_left, R.id.iv_header, com.belrofen.prod.R.id.tx_title_right, R.id.ll_remark, R.id.tv_call, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.belrofen.prod.R.id.tx_title_left:
                this.finish();
                break;
            case R.id.iv_header:
                // With no large photo URL the tap does nothing; otherwise the preview opens with a
                // shared-element scene transition.
                if (!TextUtils.isEmpty(friendBean.getLargePhotoUrl())) {
                    Intent intent = new Intent(this, HeadPreviewActivity.class);
                    intent.putExtra("largePhotoUrl", friendBean.getLargePhotoUrl());
                    intent.putExtra("loginAccount", friendBean.getLoginAccount());
                    startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
                }
                break;
            case com.belrofen.prod.R.id.tx_title_right:
                if (detailDialog == null) {
                    detailDialog = new InforDetailDialog(this);
                }
                // The callback is set again on every tap, replacing the one on the reused dialog.
                // Choosing delete closes this menu before the confirmation dialog opens.
                detailDialog.setCallBack(new InforDetailDialog.ClickCallBack() {
                    @Override
                    public void clickdele() {
                        detailDialog.dismiss();
                        setDeleFriendDialog();
                    }

                    @Override
                    public void clickCanncel() {
                        detailDialog.dismiss();
                    }
                });
                detailDialog.show();
                break;
            case R.id.ll_remark: {
                Intent intent = new Intent(this, RemarkActivity.class);
                // RemarkActivity receives type 1 and the whole friendBean.
                intent.putExtra("type", 1);
                intent.putExtra(FriendBean.BEAN, friendBean);
                this.startActivity(intent);
                break;
            }
            case R.id.tv_call:
                if (SystemConfigure.isSafety) {
                    // A call may start only when no call is running (current tel user id 0) or the
                    // running call is already with this friend. For example, a current id of 0, or
                    // one equal to the friend's id, leads to openTel; any other id shows the busy
                    // toast.
                    if (SystemConfigure.getCurrentTelUserId() == 0
                            || SystemConfigure.getCurrentTelUserId() == friendBean.getUserId()) {
                        // The user id as a string is passed as both user-info arguments, with call
                        // type 1 and this class name as the source tag.
                        String userinfo = friendBean.getUserId() + "";
                        VoipMultiManager.openTel(this,
                                1, userinfo, userinfo,
                                "InforMainActivity");
                    } else {
                        ToastUtils.toast(App.getInstance(), "当前正在通话中，请稍后再拨");
                    }
                } else {
                    // Without isSafety, the call button only shows a not-friends toast.
                    ToastUtils.toast(this, "你们还不是好友");
                }
                break;
            case R.id.tv_send: {
                Intent intent;
                // isSafety picks both the chat screen and the extra: PrivateChatActivity gets a
                // primitive long under "FromUserId", and NavChatActivity gets the boxed id under
                // "userId".
                if (SystemConfigure.isSafety) {
                    intent = new Intent(this, PrivateChatActivity.class);
                    intent.putExtra("FromUserId",friendBean.getUserId().longValue());
                } else {
                    intent = new Intent(this, NavChatActivity.class);
                    intent.putExtra("userId", friendBean.getUserId());
                }
                this.startActivity(intent);
                break;
            }
        }
    }

    /**
     * Builds and wires the confirmation dialog once; later calls only show it again. Confirming
     * sends the friend id as a string to the presenter and closes the dialog without waiting for
     * the reply.
     */
    private void setDeleFriendDialog() {
        if (deleFriendDialog == null) {
            deleFriendDialog = new DeleFriendDialog(this);
            deleFriendDialog.setTitle("删除好友");
            deleFriendDialog.setContent("确认删除吗？");
            deleFriendDialog.setNatives("取消");
            deleFriendDialog.setPostion("确定删除");
            deleFriendDialog.setCallBack(new DeleFriendDialog.ClickCallBack() {
                @Override
                public void clickCanncel() {
                    deleFriendDialog.dismiss();
                }

                @Override
                public void clickPostion() {
                    DeleFriendReqBody deleFriendReqBody = new DeleFriendReqBody();
                    deleFriendReqBody.setFriendUserId(friendBean.getUserId() + "");
                    mPresenter.deleFriend(deleFriendReqBody);
                    deleFriendDialog.dismiss();
                }
            });
        }
        deleFriendDialog.show();
    }

    @Override
    public void OnSuccess(Object o) {
        setFriendDeleStatus();
        ToastUtils.toast(this, "删除成功");
        finish();
    }

    /**
     * 编辑备注
     *
     * @param remarkNameBody
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void remarkEvent(EventBusPostBody.RemarkNameBody remarkNameBody) {
        // Events for other friends are ignored. A match copies the new remark and small photo into
        // friendBean, but only the remark text is redrawn.
        if (!friendBean.getUserId().equals(remarkNameBody.friendBean.getUserId())) return;
        friendBean.setFriendRemark(remarkNameBody.friendBean.getFriendRemark());
        friendBean.setSmallPhotoUrl(remarkNameBody.friendBean.getSmallPhotoUrl());
        tv_remark.setText(remarkNameBody.friendBean.getFriendRemark());
    }

    /**
     * In one GreenDao transaction, adds a hint message to this friend's conversation, then sets
     * the stored friend's status to 1 and posts DeleFriendBody. If the friend has no stored row,
     * the hint is still written, but no update or event follows.
     */
    private void setFriendDeleStatus() {
        // getInstance is called for its effect before the static daoSession field is read.
        GreenDaoInstance.getInstance();
        GreenDaoInstance.daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                ConversationService.getInstance().dealSendHintMsg(
                        friendBean.getUserId(), 0L, "对方已不是您的好友", true);
                FriendBean friend = GreenDaoInstance.getInstance().friendBeanDao.load(friendBean.getUserId());
                if (friend == null) return;

                //设置为删除状态
                friend.setStatus(1);
                GreenDaoInstance.getInstance().friendBeanDao.update(friend);
                //通知好友已删除
                EventBus.getDefault().post(new EventBusPostBody.DeleFriendBody(friendBean));
            }
        });
    }

    @Override
    public void OnFailed(String msg) {
        // A failure saying the users are already not friends is handled like a completed delete,
        // so the local record is still marked and the screen closes. Any other message is only
        // shown as a toast.
        if (msg.equals("你们不是好友关系")) {
            setFriendDeleStatus();
            ToastUtils.toast(this, "删除成功");
            finish();
        } else {
            ToastUtils.toast(this, msg);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from delivering remark events to a
        // destroyed activity and from keeping it reachable.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void OnSuccessDetail(FriendBean friendBean) {
        this.friendBean = friendBean;
        tv_name.setText(friendBean.getNickname());
        tv_id.setText("帐号：" + this.friendBean.getLoginAccount());
        tv_remark.setText(this.friendBean.getFriendRemark());
        if (SystemConfigure.isServiceAcout) {
            ll_remark.setVisibility(View.VISIBLE);
            tx_title_right.setText("···");
            tv_remark.setText(friendBean.getFriendRemark());
            tvAddFriendTypeText.setText(friendBean.getAddFriendTypeText());
            tx_title_right.setVisibility(View.GONE);
        }

        GlideUtils.setImage(this.friendBean.getSmallPhotoUrl(), iv_header, R.mipmap.ic_head,20);
        // Only a screen opened from a list row asks that list to refresh. For example, position 3
        // posts RefreshAddressBookItem(3), while -1 posts nothing.
        if (-1 != position) {
            //通知列表修改用户资料
            EventBus.getDefault().post(new EventBusPostBody.RefreshAddressBookItem(position));
        }
    }
}
