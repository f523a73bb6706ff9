/*
 * Searches the locally stored text messages of one conversation for a keyword and lists the hits
 * newest first. The conversation is a group when the intent carries a positive group id, and
 * otherwise a private chat with the given user id. initView binds the list to the adapter and runs
 * the search at once if a key arrived in the intent. After that, the search button reruns
 * getKeyData with the field's text. getKeyData refills the same list the adapter holds, and
 * tapping a hit opens the chat screen positioned at that message.
 */
package com.belrofen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.adapter.ChatSearchAdapter;
import com.belrofen.app.App;
import com.belrofen.components.widget.DividerItemDecoration;
import com.belrofen.components.widget.WrapContentLinearLayoutManager;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.db.bean.GroupUserBean;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.db.dao.MsgBeanDao;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.mvp.contract.ChatSearchContract;
import com.belrofen.mvp.presenter.ChatSearchPresenter;
import com.belrofen.utils.ConstantUtils;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * 聊天内容查询
 */
public class ChatSearchActivity extends IBaseActivity<ChatSearchPresenter> implements ChatSearchContract.View {

    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.recyleView)
    RecyclerView recyleView;

    /**
     * The adapter holds this same instance. getKeyData clears and refills it in place rather than
     * replacing it, so the adapter always sees the current results.
     */
    private List<MsgBean> msgBeanList = new ArrayList<>();
    /**
     * Search text, set from the intent extra or from the input field just before each query.
     */
    private String key;
    /**
     * A positive value selects group mode. It is 0 when the extra is absent, which means
     * private-chat mode keyed by userId.
     */
    private long groupId;
    private long userId;
    /**
     * Loaded only in private-chat mode, while groupDetailsBean is loaded only in group mode, so at
     * most one of them is non-null. getKeyData uses whichever is set to fill in sender names and
     * photos.
     */
    private FriendBean friendBean;
    private ChatSearchAdapter adapter;
    private GroupDetailsBean groupDetailsBean;
    @BindView(R.id.btn_right)
    ImageView btn_right;
    @BindView(com.belrofen.prod.R.id.tx_title_left)
    TextView tx_title_left;
    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView tx_title;

    @Override
    protected ChatSearchPresenter getPresenter() {
        return new ChatSearchPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        setContentView(R.layout.activity_chat_search);
        // Binding must follow setContentView so the views exist, and must come before initView,
        // which reads them.
        ButterKnife.bind(this);
        initView();
        showSoftInputFromWindow();
    }

    private void initView() {
        tx_title_left.setVisibility(View.VISIBLE);
        tx_title.setText("查找聊天内容");
        Intent intent = getIntent();
        groupId = intent.getLongExtra(ConstantUtils.GroupId, 0);
        userId = intent.getLongExtra(ConstantUtils.UserId, 0);
        // Group mode wins whenever groupId is positive. Otherwise the friend is loaded by userId,
        // which may find nothing when the extra was missing.
        if (groupId > 0) {
            groupDetailsBean = GreenDaoInstance.getInstance().groupDetailsBeanDao.load(groupId);
        } else {
            friendBean = GreenDaoInstance.getInstance().friendBeanDao.load(userId);
        }
        adapter = new ChatSearchAdapter(this, msgBeanList);
        adapter.setOnItemClickCallBack(itemClickCallBakck);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayout.VERTICAL, 1);
        recyleView.addItemDecoration(dividerItemDecoration);
        recyleView.setAdapter(adapter);
        recyleView.setLayoutManager(linearLayoutManager);
        // A key passed in by the caller is shown in the field and searched immediately, so the
        // screen opens with results. With no key, the list stays empty until the search button is
        // used.
        key = intent.getStringExtra(ConstantUtils.searchKey);
        if (!TextUtils.isEmpty(key)) {
            et_search.setText(key);
            getKeyData();
        }
    }

    private void getKeyData() {
        WhereCondition andS;
        WhereCondition andG;
        // Each branch builds one condition for received messages and one for sent ones, and only
        // received messages also need AutoDel 0. In private mode, received messages come from the
        // user and sent ones go to the user, while ToGroupId 0 keeps group traffic out.
        if (groupId > 0) {
            andS = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder().and(
                    MsgBeanDao.Properties.ToGroupId.eq(groupId),
                    MsgBeanDao.Properties.IsReceive.eq(true),
                    MsgBeanDao.Properties.AutoDel.eq(0),
                    MsgBeanDao.Properties.IsHint.eq(0)
            );
            andG = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder().and(
                    MsgBeanDao.Properties.ToGroupId.eq(groupId),
                    MsgBeanDao.Properties.IsReceive.eq(false),
                    MsgBeanDao.Properties.IsHint.eq(0)
            );
        } else {
            andS = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder().and(
                    MsgBeanDao.Properties.FromUserId.eq(userId),
                    MsgBeanDao.Properties.ToGroupId.eq(0),
                    MsgBeanDao.Properties.IsReceive.eq(true),
                    MsgBeanDao.Properties.AutoDel.eq(0),
                    MsgBeanDao.Properties.IsHint.eq(0)
            );
            andG = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder().and(
                    MsgBeanDao.Properties.ToUserId.eq(userId),
                    MsgBeanDao.Properties.ToGroupId.eq(0),
                    MsgBeanDao.Properties.IsReceive.eq(false),
                    MsgBeanDao.Properties.IsHint.eq(0)
            );
        }

        // A message from either direction qualifies; the text filter below is then ANDed with
        // this.
        WhereCondition or = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder().or(andS, andG);

        // The key is wrapped in SQL LIKE wildcards so it matches anywhere in the text: key "hi"
        // matches "oh hi there".
        WhereCondition andMsg = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder().and(
                MsgBeanDao.Properties.Text.like("%" + key + "%"),
                MsgBeanDao.Properties.MsgType.eq(1)//只搜索文本消息
        );

        List<MsgBean> list = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder()
                .where(or, andMsg)
                .orderDesc(MsgBeanDao.Properties.SendTicks)
                .build().list();

        for (int x = 0; x < list.size(); x++) {
            MsgBean bean = list.get(x);
            // Sent messages show the current user's own photo and nickname. Received ones take the
            // friend's details, or in a group the sending member's details, and are left unchanged
            // when that member isn't found.
            if (!bean.getIsReceive()) {//说明发送消息
                bean.setUserSmallPhoto(SystemConfigure.SmallPhotoUrl);
                bean.setUserNickname(SystemConfigure.Nickname);
            } else {//说明是接收消息
                if (friendBean != null) {//如果是朋友
                    bean.setUserSmallPhoto(friendBean.getSmallPhotoUrl());
                    bean.setUserNickname(friendBean.getShowName());
                } else if (groupDetailsBean != null) {//群组
                    GroupUserBean groupUserBean = groupDetailsBean.getGroupUser(bean.getFromUserId());
                    if (groupUserBean != null) {
                        bean.setUserSmallPhoto(groupUserBean.getSmallPhotoUrl());
                        bean.setUserNickname(groupUserBean.getShowName());
                    }
                }

            }
        }
        // On zero hits the list is still cleared and refreshed below, so the results of an earlier
        // search disappear along with the toast.
        if (list.size() == 0) {
            ToastUtils.toastShowInCenter(App.getInstance(), "没有找到相关聊天记录");
        }
        msgBeanList.clear();
        msgBeanList.addAll(list);
        // The key travels with the refresh call, so the adapter receives the text that produced
        // these results.
        adapter.notifyDataSetChangeds(key);
    }

    @Override
    public void OnFailed(String reason) {

    }

    @OnClick({com.belrofen.prod.R.id.tx_title_left, R.id.tv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                // An empty field returns before querying, which leaves the previous results on
                // screen.
                key = et_search.getText().toString();
                if (TextUtils.isEmpty(key)) {
                    ToastUtils.toast(ChatSearchActivity.this, "请输入关键词");
                    return;
                }
                getKeyData();
                break;
            case com.belrofen.prod.R.id.tx_title_left:
                finish();
                break;
        }
    }

    @Override
    public void OnSuccess(Object responseBody) {

    }

    /*点击跳转聊天界面*/
    ChatSearchAdapter.ItemClickCallBakck itemClickCallBakck = new ChatSearchAdapter.ItemClickCallBakck() {
        @Override
        public void onClickFriend(MsgBean msgBean) {
            Intent intent = new Intent();
            intent.setClass(ChatSearchActivity.this, PrivateChatActivity.class);
            // Passes both ids from this screen plus the message id and send time, so the chat
            // screen can open the same conversation at the tapped message.
            intent.putExtra("FromUserId", userId);
            intent.putExtra("FromGroupId", groupId);
            intent.putExtra("MsgId", msgBean.getMsgId());//定位聊天界面消息id
            intent.putExtra("Ticks", msgBean.getSendTicks());
            startActivity(intent);
        }

        @Override
        public void onClickGroup(long groupId) {
            // Here groupId is the parameter, which shadows the field. Only the group id is passed,
            // with no message to position on.
            Intent intent = new Intent(ChatSearchActivity.this, PrivateChatActivity.class);
            intent.putExtra("FromGroupId", groupId);
            startActivity(intent);
        }
    };

    @Override
    public void onSuccess() {
    }

    private void showSoftInputFromWindow() {
        // Makes the field focusable even in touch mode and requests focus, so typing can start
        // without tapping it first.
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();
    }
}
