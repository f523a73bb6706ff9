/*
 * Shows a user's profile card and, depending on how it was opened, offers to send a friend
 * request, accept an incoming one, or nothing when the card is the user's own. onCreate picks a
 * source for reqBody: a friend-request message (msgBean), a serialized card, or an account string.
 * If the account is not the user's own, it triggers a network search whose OnSuccess builds
 * reqBody. initView then chooses the visible widgets from isMyself, msgBean and typeName. Clicks
 * reuse the same fields, so reqBody must be filled before the add and accept actions can work, and
 * the header and add clicks retry the search while it is still null.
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

import com.google.gson.Gson;
import com.belrofen.Message.MsgEventBusBody;
import com.belrofen.R;
import com.belrofen.app.App;
import com.belrofen.bean.AcceptBeen;
import com.belrofen.chatinput.commons.models.UserCardReqBody;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.mvp.contract.SearchNewContract;
import com.belrofen.mvp.presenter.SearchNewPresenter;
import com.belrofen.service.FriendMsgService;
import com.belrofen.utils.GlideUtils;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends IBaseActivity with SearchNewPresenter, so mPresenter is the object getPresenter returns;
 * search results come back through the OnSuccess and OnFailed methods of SearchNewContract.View.
 */
public class CardNoFriendActivity extends IBaseActivity<SearchNewPresenter> implements SearchNewContract.View {

    @BindView(R.id.iv_header)
    ImageView iv_header;
    @BindView(R.id.tv_id)
    TextView tv_id;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_add)
    TextView tv_add;
    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView tx_title;
    @BindView(R.id.tv_accept)
    TextView tvAccept;
    @BindView(R.id.ll_remark)
    LinearLayout llRemark;
    @BindView(R.id.tv_remark)
    TextView tvRemark;

    @BindView(com.belrofen.prod.R.id.tx_title_left)
    TextView tx_title_left;
    @BindView(R.id.ll_addFrom)
    LinearLayout llAddFrom;
    @BindView(R.id.tv_add_friend_type_text)
    TextView tvAddFriendTypeText;
    @BindView(R.id.tv_quit_hint_text)
    TextView tvQuitHintText;


    /**
     * Card being shown; stays null until one of the onCreate sources or OnSuccess fills it, and
     * initView and the add action dereference it without checks.
     */
    private UserCardReqBody reqBody;
    /**
     * Only set true when the card's user id or account matches the logged-in user from
     * SystemConfigure; it hides every action widget.
     */
    private boolean isMyself = false;
    /**
     * Starts as the "loginAccount" extra and is replaced by reqBody's account once a card exists;
     * the search and the header preview both use it.
     */
    private String loginAccount = "";
    /**
     * Name forwarded with the request source; when empty, no source label is set and tv_add's
     * visibility is left untouched.
     */
    private String typeName = "";
    /**
     * Source code read from the "ApplyReqBody" extra, defaulting to 1; codes 2 to 5 pick fixed
     * labels in initView and anything else falls to the default label.
     */
    private int addFriendType;
    /**
     * Non-null only when the screen was opened for an incoming friend request; its JSON content is
     * parsed into acceptBeen.
     */
    private MsgBean msgBean;
    private AcceptBeen acceptBeen;

    @Override
    protected SearchNewPresenter getPresenter() {
        return new SearchNewPresenter(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_no_friend);
        setTitleBackGround();
        ButterKnife.bind(this);
        reqBody = (UserCardReqBody) getIntent().getSerializableExtra("body");
        loginAccount = getIntent().getStringExtra("loginAccount");
        typeName = getIntent().getStringExtra("name");
        // The extra named "ApplyReqBody" carries an int here, not a request body; with no extra, 1
        // selects the default label branch.
        addFriendType = getIntent().getIntExtra("ApplyReqBody", 1);
        msgBean = (MsgBean) getIntent().getSerializableExtra("msgBean");
        if (msgBean != null) {
            // The message content must be JSON for AcceptBeen; reqBody is then rebuilt from it,
            // discarding any "body" extra.
            acceptBeen = new Gson().fromJson(msgBean.getContent(), AcceptBeen.class);
            // The user id comes from a separate extra, not from the message JSON; when it is
            // missing it is 0.
            long userId = getIntent().getLongExtra("userId", 0);

            reqBody = new UserCardReqBody();
            reqBody.setUserId(userId);
            reqBody.setUserSmallPhoto(acceptBeen.getUserPhoto());
            reqBody.setUserNickname(acceptBeen.getUserNickname());
            reqBody.setLoginAccount(acceptBeen.getLoginAccount());
            reqBody.setUserLargePhoto(acceptBeen.getUserLargePhoto());
            loginAccount = reqBody.getLoginAccount();

            initView();
        } else {
            if (reqBody != null) {
                // Compares as strings: user id 42 becomes "42" and must equal
                // SystemConfigure.getUserId() exactly.
                if (SystemConfigure.getUserId().equals(reqBody.getUserId() + ""))
                    isMyself = true;
                loginAccount = reqBody.getLoginAccount();
                initView();
            } else if (!TextUtils.isEmpty(loginAccount)) {
                if (SystemConfigure.getLoginAccount().equals(loginAccount)) {
                    isMyself = true;
                    reqBody = new UserCardReqBody();
                    // Requires SystemConfigure.getUserId() to hold a decimal number, or
                    // Long.parseLong throws NumberFormatException.
                    reqBody.setUserId(Long.parseLong(SystemConfigure.getUserId()));
                    reqBody.setLoginAccount(SystemConfigure.getLoginAccount());
                    reqBody.setUserSmallPhoto(SystemConfigure.SmallPhotoUrl);
                    reqBody.setUserLargePhoto(SystemConfigure.LargePhotoUrl);
                    initView();
                } else {
                    //加载动画调出
                    showDialog("查询中");
                    //请求查询网络账号
                    mPresenter.searchUserByKey(loginAccount);
                }
            }
        }
    }


    private void initView() {
        tx_title_left.setVisibility(View.VISIBLE);
        tx_title.setText("用户资料");
        long userId = reqBody.getUserId();
        // Uses the local account for the logged-in user even when isMyself is false, as on the
        // message path.
        String account = SystemConfigure.getUserId().equals(userId + "") ?
                SystemConfigure.LoginAccount : reqBody.getLoginAccount();
        tv_id.setText("帐号：" + account);
        tv_name.setText(isMyself ? SystemConfigure.Nickname : reqBody.getUserNickname());
        GlideUtils.setImage(reqBody.getUserSmallPhoto(), iv_header, R.mipmap.ic_head, 5);
        // The branches below set this again for each case; only the own-card case keeps it hidden.
        llAddFrom.setVisibility(isMyself ? View.GONE : View.VISIBLE);

        if (isMyself) {
            tv_add.setVisibility(View.GONE);
            tvAccept.setVisibility(View.GONE);
            tvQuitHintText.setVisibility(View.GONE);
            llAddFrom.setVisibility(View.GONE);
            tvQuitHintText.setVisibility(View.GONE);
            llRemark.setVisibility(View.GONE);
        } else {
            // Incoming request: shows the sender's source text and remark with the accept button;
            // the add button stays hidden.
            if (msgBean != null) {
                tv_add.setVisibility(View.GONE);
                llAddFrom.setVisibility(View.VISIBLE);
                tvAddFriendTypeText.setText(acceptBeen.getAddFriendTypeText());
                tvAccept.setVisibility(View.VISIBLE);
                tvQuitHintText.setVisibility(View.VISIBLE);
                llRemark.setVisibility(View.VISIBLE);
                String applyRemark = acceptBeen.getApplyRemark();
                // An empty or null remark is replaced by the nickname followed by a fixed request
                // phrase.
                applyRemark = TextUtils.isEmpty(applyRemark) ? reqBody.getUserNickname() + "：请求添加你为朋友" : applyRemark;
                tvRemark.setText(applyRemark);
            } else {
                llAddFrom.setVisibility(View.VISIBLE);
                llRemark.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(typeName)) {
                    String addFriendTypeText = "";
                    // Example: addFriendType 5 with typeName "Team" puts the group label around
                    // "Team", while 1 or any other unlisted code uses the account-search label.
                    switch (addFriendType) {
                        case 2:
                            addFriendTypeText = "来自扫一扫";
                            break;
                        case 3:
                            addFriendTypeText = "来自链接";
                            break;
                        case 4:
                            addFriendTypeText = "来自\"" + typeName + "\"分享的名片";
                            break;
                        case 5:
                            addFriendTypeText = "来自群聊\"" + typeName + "\"";
                            break;
                        default:
                            addFriendTypeText = "来自帐号搜索";
                            break;
                    }
                    tvAddFriendTypeText.setText(addFriendTypeText);
                    tvQuitHintText.setVisibility(View.VISIBLE);
                    tv_add.setVisibility(View.VISIBLE);
                    tvAccept.setVisibility(View.GONE);
                } else {
                    tvAccept.setVisibility(View.GONE);
                    tvQuitHintText.setVisibility(View.GONE);
                    llAddFrom.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @OnClick({R.id.iv_header, R.id.tv_add, com.belrofen.prod.R.id.tx_title_left, R.id.tv_accept})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header:
                // With no card yet, tapping the avatar re-runs the account search instead of
                // opening a preview, for example after an earlier OnFailed.
                if (reqBody == null && !TextUtils.isEmpty(loginAccount)) {
                    //加载动画调出
                    showDialog("查询中");
                    //请求查询网络账号
                    mPresenter.searchUserByKey(loginAccount);
                    return;
                }
                // No preview without a small photo, even if a large one is set.
                if (reqBody == null || TextUtils.isEmpty(reqBody.getUserSmallPhoto()))
                    return;
                Intent intent1 = new Intent(this, HeadPreviewActivity.class);
                intent1.putExtra("largePhotoUrl", reqBody.getUserLargePhoto());
                intent1.putExtra("loginAccount", loginAccount);
                // The scene transition animates between the two activities; the preview gets only
                // the large photo URL and account.
                startActivity(intent1, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
                break;
            case R.id.tv_add://添加好友
                // Same retry as the avatar: the add request needs reqBody's id and account.
                if (reqBody == null && !TextUtils.isEmpty(loginAccount)) {
                    //加载动画调出
                    showDialog("查询中");
                    //请求查询网络账号
                    mPresenter.searchUserByKey(loginAccount);
                    return;
                }
                // Reached only with reqBody set; if both reqBody and loginAccount are empty,
                // reqBody.getUserId() throws.
                FriendBean friendBean = new FriendBean();
                friendBean.setUserId(reqBody.getUserId());
                friendBean.setLoginAccount(reqBody.getLoginAccount());
                Intent intent = new Intent(this, AddFriendCheckActivity.class);
                intent.putExtra(FriendBean.BEAN, friendBean);
                // Forwards the source code and name under the same keys this activity reads in
                // onCreate.
                intent.putExtra("ApplyReqBody", addFriendType);
                if (!TextUtils.isEmpty(typeName)) {
                    intent.putExtra("name", typeName);
                }
                startActivity(intent);
                break;
            case com.belrofen.prod.R.id.tx_title_left:
                finish();
                break;
            case R.id.tv_accept:
                // The accept button is only made visible on the msgBean path, which is also where
                // acceptBeen is parsed, so both are expected to be non-null here.
                FriendMsgService.getInstance().acceptFriend(msgBean, acceptBeen.getAddFriendType(), new FriendMsgService.OnClickCallBack() {
                    @Override
                    public void success() {
                        ToastUtils.toast(CardNoFriendActivity.this, "添加好友成功");
                        // The friend is looked up in the local database by account only after
                        // acceptance succeeds; the next screen receives whatever this returns.
                        FriendBean friendMessage = FriendBeanDaoUtils
                                .findByLoginCount(acceptBeen.getLoginAccount());
                        Intent intent = new Intent(App.getInstance(), InforMainActivity.class);
                        intent.putExtra(FriendBean.BEAN, friendMessage);
                        startActivity(intent);
                        // Event posted after the next activity starts and before this one
                        // finishes.
                        EventBus.getDefault().post(new MsgEventBusBody.FriendAcceptEvent());
                        finish();
                    }

                    @Override
                    public void failed(String error) {
                        // On failure the screen stays open so the user can tap accept again.
                        ToastUtils.toast(CardNoFriendActivity.this, error);
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The isRegistered check keeps the unregister from running when this activity never
        // registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * 搜索成功后回调
     *
     * @param obj 网络返回的用户实体
     */
    @Override
    public void OnSuccess(Object obj) {
        // Expects a FriendBean; any other result type throws ClassCastException. The search
        // supplies no large photo, so it is left unset.
        FriendBean info = (FriendBean) obj;
        reqBody = new UserCardReqBody();
        reqBody.setUserId(info.getUserId());
        reqBody.setLoginAccount(info.getLoginAccount());
        reqBody.setUserNickname(info.getNickname());
        reqBody.setUserSmallPhoto(info.getSmallPhotoUrl());
        // Dialog dismissed before initView redraws the card with the search result.
        dismissDialog();
        initView();
    }

    /**
     * 搜索失败
     *
     * @param massage 失败信息
     */
    @Override
    public void OnFailed(String massage) {
        // reqBody stays null, so the avatar and add clicks repeat the search.
        dismissDialog();
        ToastUtils.toast(this, massage);
    }

}
