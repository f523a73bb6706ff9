/*
 * Lets the user pick friends to add to an existing group and passes the picks on as an event.
 * onCreate reads the group from the intent. initData loads all friends and drops those already in
 * the group, and initView shows the rest with a letter index and a search box. Each toggle in the
 * adapter comes back through seleCallBack, which keeps seleFriends and the count label in step.
 * The add button turns seleFriends into GroupUserBean rows and posts them on the default EventBus
 * before closing.
 */
package com.belrofen.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.adapter.SendGroupChatAdapter;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.components.widget.DividerItemDecoration;
import com.belrofen.components.widget.LetterView;
import com.belrofen.components.widget.WrapContentLinearLayoutManager;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.db.bean.GroupUserBean;
import com.belrofen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加群成员
 *
 */
public class GroupAddActivity extends BaseActivity {

    /**
     * Intent extra key under which the caller must put a serialized GroupDetailsBean; without it,
     * initData fails on a null group.
     */
    public static final String BEAN = "GROUPDETAIL";

    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView tx_title;
    @BindView(com.belrofen.prod.R.id.tx_title_left)
    TextView tx_title_left;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.letter_view)
    LetterView letterView;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.tv_add)
    TextView tv_add;

    @BindView(R.id.tv_number)
    TextView tv_number;


    /**
     * friends holds the candidates shown by the adapter; seleFriends holds the ones currently
     * ticked, in the order they were ticked.
     */
    private List<FriendBean> friends = new ArrayList<>();
    private List<FriendBean> seleFriends = new ArrayList<>();
    private GroupDetailsBean groupBean;

    private SendGroupChatAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        setContentView(R.layout.activity_group_add);
        ButterKnife.bind(this);
        groupBean = (GroupDetailsBean) getIntent().getSerializableExtra(BEAN);
        // initData fills friends before initView hands that same list to the adapter.
        initData();
        initView();
    }

    private void initData() {
        // Clearing greenDAO's identity scope makes queryAll build new FriendBean instances instead
        // of returning cached ones.
        GreenDaoInstance.getInstance().friendBeanDao.detachAll();
        friends.addAll(FriendBeanDaoUtils.queryAll());
        // A deserialized entity carries no DAO session, and greenDAO needs one to resolve the
        // member relation read next.
        groupBean.__setDaoSession(GreenDaoInstance.daoSession);
        List<GroupUserBean> noQuitGroupUsers = groupBean.getNoQuitGroupUsers();

        List<FriendBean> removeList = new ArrayList<>();
        // Marks every friend whose id matches a member still in the group. For example, friends
        // with ids 5, 7 and 9 and members 7 and 9 leave only 5. Removal waits until after the loop
        // because changing friends while iterating it would throw.
        for (FriendBean friend : friends) {
            for (GroupUserBean noQuitGroupUser : noQuitGroupUsers) {
                if (noQuitGroupUser.getUserId() == friend.getUserId().longValue()) {
                    removeList.add(friend);
                    break;
                }
            }
        }
        if (removeList.isEmpty()) {
            return;
        }
        for (FriendBean friendBean : removeList) {
            friends.remove(friendBean);
        }
    }

    private void initView() {
        tx_title.setText("选择联系人");
        tx_title_left.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        adapter = new SendGroupChatAdapter(this, friends, letterView);
        adapter.setSeleCallBack(seleCallBack);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(this, 1, 0);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);

        letterView.setCharacterListener(new LetterView.CharacterClickListener() {
            @Override
            public void clickCharacter(String character) {
                // Puts the first row for the tapped letter at the top of the list, using the
                // position the adapter reports.
                layoutManager.scrollToPositionWithOffset(adapter.getScrollPosition(character), 0);
            }

            @Override
            public void clickArrow() {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        });


        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString();
                // Every edit hands the whole current search text to the adapter.
                adapter.postionSele(key);
            }
        });
    }


    /**
     * Called by the adapter after it flips a friend's isGroupChatSele flag; the flag's new value
     * decides whether the friend joins or leaves seleFriends. With nothing picked, the label shows
     * no number; otherwise it shows the list size, so three picks show 已选择：3人.
     */
    SendGroupChatAdapter.SeleCallBack seleCallBack = new SendGroupChatAdapter.SeleCallBack() {
        @Override
        public void setSele(FriendBean bean) {
            if (bean.getIsGroupChatSele()) {
                seleFriends.add(bean);
            } else {
                seleFriends.remove(bean);
            }
            if (seleFriends.isEmpty()) {
                tv_number.setText("已选择：" + " 人");
            } else {
                tv_number.setText("已选择：" + seleFriends.size() + "人");
            }
        }
    };


    @OnClick({R.id.tv_add, com.belrofen.prod.R.id.tx_title_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add:

                // An empty pick only shows a toast and keeps the screen open.
                if (seleFriends.isEmpty()) {
                    ToastUtils.toast(this, "您还没有选择好友");
                    return;
                }
                Long groupId = groupBean.getGroupId();
                List<GroupUserBean> beans = new ArrayList<>();
                for (FriendBean seleFriend : seleFriends) {
                    GroupUserBean groupUserBean = new GroupUserBean();
                    // The Long id becomes an int by way of its decimal string, so an id outside
                    // int range makes parseInt throw NumberFormatException.
                    groupUserBean.setUserId(Integer.parseInt(seleFriend.getUserId() + ""));
                    groupUserBean.setGroupId(groupId);
                    groupUserBean.setLoginAccount(seleFriend.getLoginAccount());
                    groupUserBean.setUserNickname(seleFriend.getNickname());
                    groupUserBean.setSmallPhotoUrl(seleFriend.getSmallPhotoUrl());
                    beans.add(groupUserBean);
                }
                // Code 1 marks these rows as additions; the removal screen posts the same event
                // type with 2.
                EventBus.getDefault().post(new EventBusPostBody
                        .GroupAddOrCutFriends(1, beans));
                finish();
                break;
            case com.belrofen.prod.R.id.tx_title_left:
                finish();
                break;
        }
    }
}
