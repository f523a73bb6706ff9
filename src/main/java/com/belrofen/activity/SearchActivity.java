/*
 * Runs a live local search over friends, groups, chat messages and favorites as the user types,
 * and shows the hits under a five-tab filter. Each edit of the search field clears every result
 * list. For a nonempty key, getKeyData rebuilds the lists and then re-applies the selected tab
 * through changeTabCallBack, so sourceList, the list the adapter shows, matches that tab. Tapping
 * a hit opens the matching screen. A group whose details are not stored locally is first fetched
 * through the presenter, and its onSuccessDetail callback stores the details and then opens the
 * chat.
 */
package com.belrofen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.adapter.SearchAdapter;
import com.belrofen.bean.SearchNativeBody;
import com.belrofen.components.widget.SearchTabView;
import com.belrofen.components.widget.WrapContentLinearLayoutManager;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.GroupDetailsDaoUtils;
import com.belrofen.db.GroupListDaoUtils;
import com.belrofen.db.GroupUsersDaoUtils;
import com.belrofen.db.bean.FavoriteBean;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.db.bean.GroupListBean;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.db.dao.FavoriteBeanDao;
import com.belrofen.db.dao.MsgBeanDao;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.mvp.contract.GroupListContract;
import com.belrofen.mvp.presenter.GroupListPresenter;
import com.belrofen.utils.ConstantUtils;
import com.belrofen.utils.NativeDataUtils;
import com.belrofen.utils.SystemConfigure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Hosts the search screen; within this class, mPresenter is called only to fetch group details
 * that are missing locally.
 */
public class SearchActivity extends IBaseActivity<GroupListPresenter> implements GroupListContract.View {
    @BindView(com.belrofen.prod.R.id.tx_title_left)
    TextView tx_title_left;
    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView tx_title;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.searchTab)
    SearchTabView searchTab;
    @BindView(R.id.recyleView)
    RecyclerView recyleView;
    @BindView(R.id.tv_not_msg)
    TextView tv_not_msg;
    /**
     * Current text of the search field. Each result row carries a copy of it, and the tab callback
     * uses it to decide whether an empty list shows the no-result text.
     */
    private String key;

    /**
     * Backing list of the adapter, which was built with this list. It is cleared and refilled in
     * place on every tab change, and the adapter is notified afterwards.
     */
    private List<SearchNativeBody> sourceList = new ArrayList<>();
    /**
     * The all-results tab: a title row before each category that has hits, followed by that
     * category's rows.
     */
    private List<SearchNativeBody> contacts = new ArrayList<>();
    /**
     * Lists for tabs 1 to 4. They hold the same row objects as contacts, but without the title
     * rows.
     */
    private List<SearchNativeBody> friends = new ArrayList<>();
    private List<SearchNativeBody> groups = new ArrayList<>();
    private List<SearchNativeBody> chatMsgs = new ArrayList<>();
    private List<SearchNativeBody> collections = new ArrayList<>();

    /**
     * Index of the selected tab, kept so that a new search shows its results in the tab the user
     * already picked.
     */
    private int nowPosition = 0;
    private SearchAdapter adapter;

    @Override
    protected GroupListPresenter getPresenter() {
        return new GroupListPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind so the views exist to bind. initView
        // must run after binding because it uses the bound fields.
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        initView();
        // Gives the search field focus when the screen opens.
        showSoftInputFromWindow();
    }


    private void initView() {
        tx_title_left.setVisibility(View.VISIBLE);
        tx_title.setText("搜索");
        adapter = new SearchAdapter(this, sourceList);
        // Taps on result rows are routed to the itemClickCallBakck handlers below.
        adapter.setOnItemClickCallBack(itemClickCallBakck);
        searchTab.setChangeTabCallBack(changeTabCallBack);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this);
        recyleView.setAdapter(adapter);
        recyleView.setLayoutManager(wrapContentLinearLayoutManager);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit throws away all earlier results before searching again, so rows from
                // an older key never mix with new ones.
                key = s.toString();
                sourceList.clear();
                contacts.clear();
                friends.clear();
                groups.clear();
                chatMsgs.clear();
                collections.clear();
                // An empty key only refreshes the now-empty list and hides the no-result text, so
                // no database query runs.
                if (TextUtils.isEmpty(key)) {
                    adapter.notifyDataSetChanged();
                    tv_not_msg.setVisibility(View.GONE);
                } else {
                    getKeyData();
                }
            }
        });
    }

    /**
     * Fills contacts and the per-tab lists for key, then shows the selected tab. When
     * SystemConfigure.isSafety is true, it queries the local database for four categories.
     * Otherwise it searches only NativeDataUtils friends and adds them to contacts alone, so tabs
     * 1 to 4 stay empty. A title row is added only for a category with hits: a key matching two
     * friends and no group gives a friends title followed by two friend rows.
     */
    private void getKeyData() {
        if (SystemConfigure.isSafety) {
            // The matching rule for friends lives in FriendBeanDaoUtils.findByNotUserid; the rows
            // keep the order that helper returns.
            List<FriendBean> friendBeans = FriendBeanDaoUtils.findByNotUserid(key);
            if (friendBeans != null && !friendBeans.isEmpty()) {
                contacts.add(new SearchNativeBody("好友"));
                for (FriendBean bean : friendBeans) {
                    SearchNativeBody searchNativeBody = new SearchNativeBody();
                    searchNativeBody.setFriendBean(bean);
                    searchNativeBody.setKey(key);
                    friends.add(searchNativeBody);
                    contacts.add(searchNativeBody);
                }
            }
            List<GroupListBean> groupListBeans = GroupListDaoUtils.findGroupName(key);
            if (groupListBeans != null && !groupListBeans.isEmpty()) {
                contacts.add(new SearchNativeBody("我的群组"));
                for (GroupListBean bean : groupListBeans) {
                    SearchNativeBody searchNativeBody = new SearchNativeBody();
                    searchNativeBody.setGroupListBean(bean);
                    searchNativeBody.setKey(key);
                    groups.add(searchNativeBody);
                    contacts.add(searchNativeBody);
                }
            }
            QueryBuilder<MsgBean> msgBeanQueryBuilder = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder();
            // where() also adds its condition to the builder used by the query below
            msgBeanQueryBuilder
                    .where(MsgBeanDao.Properties.Text.like("%" + key + "%"))
                    .build().list();
            // Inside the whereOr, a message matches when its text contains the key and IsHint is
            // 0. A received message must also have AutoDel 0, while a sent one has no AutoDel
            // condition.
            List<MsgBean> messages = msgBeanQueryBuilder.whereOr(
                    msgBeanQueryBuilder.and(MsgBeanDao.Properties.Text.like("%" + key + "%"), MsgBeanDao.Properties.IsReceive.eq(true), MsgBeanDao.Properties.AutoDel.eq(0), MsgBeanDao.Properties.IsHint.eq(0)),
                    msgBeanQueryBuilder.and(MsgBeanDao.Properties.Text.like("%" + key + "%"), MsgBeanDao.Properties.IsReceive.eq(false), MsgBeanDao.Properties.IsHint.eq(0))).list();
            if (messages != null && !messages.isEmpty()) {
                contacts.add(new SearchNativeBody("聊天记录"));
                // Hits are grouped by conversation: group id first, else sender of a received message, else recipient.
                // Messages with none of these above zero are dropped. Each conversation becomes
                // one row with its first hit and the hit count, e.g. 3 hits in group 7 and 2 from
                // user 5 give two rows with counts 3 and 2.
                Map<Long, List<MsgBean>> map = new HashMap<>();
                for (MsgBean bean : messages) {
                    long userId = 0;
                    if (bean.getToGroupId() > 0) {
                        userId = bean.getToGroupId();
                    } else if (bean.getIsReceive() && bean.getFromUserId() > 0) {
                        userId = bean.getFromUserId();
                    } else if (bean.getToUserId() > 0) {
                        userId = bean.getToUserId();
                    }
                    if (userId > 0) {
                        List<MsgBean> msgBeans = map.get(userId);
                        if (msgBeans == null) {
                            msgBeans = new ArrayList<>();
                        }
                        msgBeans.add(bean);
                        map.put(userId, msgBeans);
                    }
                }
                // Rows follow HashMap iteration order rather than message order, so conversations
                // appear in no fixed sequence.
                if (map != null && !map.keySet().isEmpty()) {
                    Iterator<Long> iter = map.keySet().iterator();
                    while (iter.hasNext()) {
                        long id = iter.next();
                        List<MsgBean> msgBeans = map.get(id);
                        SearchNativeBody searchNativeBody = new SearchNativeBody();
                        // Each row shows the conversation's first hit, in the order the query
                        // returned the messages, together with the number of hits in that
                        // conversation.
                        searchNativeBody.setMsgBean(msgBeans.get(0));
                        searchNativeBody.setMsgNumber(msgBeans.size());
                        searchNativeBody.setKey(key);
                        chatMsgs.add(searchNativeBody);
                        contacts.add(searchNativeBody);
                    }
                }
            }
            // A favorite matches only when its ItemType is 1 and its content contains the key.
            List<FavoriteBean> favoriteBeans = GreenDaoInstance.getInstance().favoriteBeanDao.queryBuilder()
                    .where(FavoriteBeanDao.Properties.ItemType.eq(1), FavoriteBeanDao.Properties.Content.like("%" + key + "%"))
                    .build().list();
            if (favoriteBeans != null && !favoriteBeans.isEmpty()) {
                contacts.add(new SearchNativeBody("收藏"));
                for (FavoriteBean bean : favoriteBeans) {
                    SearchNativeBody searchNativeBody = new SearchNativeBody();
                    searchNativeBody.setFavoriteBean(bean);
                    searchNativeBody.setKey(key);
                    collections.add(searchNativeBody);
                    contacts.add(searchNativeBody);
                }
            }
            sourceList.addAll(contacts);
        } else {
            // Outside isSafety mode, the hits go only into contacts, under a friends title.
            List<FriendBean> naviteSearchData = NativeDataUtils.getNaviteSearchData(key);
            if (naviteSearchData != null && !naviteSearchData.isEmpty()) {
                contacts.add(new SearchNativeBody("好友"));
                for (FriendBean bean : naviteSearchData) {
                    SearchNativeBody searchNativeBody = new SearchNativeBody();
                    searchNativeBody.setFriendBean(bean);
                    searchNativeBody.setKey(key);
                    contacts.add(searchNativeBody);
                }
            }
        }
        // Rebuilds sourceList for the current tab and updates the no-result text. It is also the
        // only step in this method that notifies the adapter, so new results are not displayed
        // without it.
        changeTabCallBack.clickTabPosition(nowPosition);
    }

    /**
     * Opens the private chat for a group, passing the group id under the "FromGroupId" extra.
     */
    private void toChatActivity(long groupId) {
        Intent intent = new Intent(this, PrivateChatActivity.class);
        intent.putExtra("FromGroupId", groupId);
        startActivity(intent);
    }

    /**
     * Maps the tab index to a list: 0 shows all results, 1 friends, 2 groups, 3 chat messages and
     * 4 favorites. Any other index leaves the list empty. The no-result text appears only when a
     * key is entered and the chosen tab has no rows, so an empty field never shows it.
     */
    SearchTabView.ChangeTabCallBack changeTabCallBack = new SearchTabView.ChangeTabCallBack() {
        @Override
        public void clickTabPosition(int position) {
            nowPosition = position;
            sourceList.clear();
            if (position == 0) {
                sourceList.addAll(contacts);
            } else if (1 == position) {
                sourceList.addAll(friends);
            } else if (2 == position) {
                sourceList.addAll(groups);
            } else if (3 == position) {
                sourceList.addAll(chatMsgs);
            } else if (4 == position) {
                sourceList.addAll(collections);
            }
            // The adapter's notifyDataSetChangeds also receives the current key.
            adapter.notifyDataSetChangeds(key);
            if (TextUtils.isEmpty(key)) {
                tv_not_msg.setVisibility(View.GONE);
            } else {
                if (sourceList.isEmpty()) {
                    tv_not_msg.setVisibility(View.VISIBLE);
                } else {
                    tv_not_msg.setVisibility(View.GONE);
                }
            }
        }
    };

    SearchAdapter.ItemClickCallBakck itemClickCallBakck = new SearchAdapter.ItemClickCallBakck() {

        @Override
        public void onClickFriend(FriendBean bean) {
            Intent intent = new Intent();
            intent.setClass(SearchActivity.this, InforMainActivity.class);
            intent.putExtra(FriendBean.BEAN, bean);
            startActivity(intent);
        }

        @Override
        public void onClickGroup(long groupId) {
            // Group details must be stored locally before the chat opens. When they are missing,
            // they are requested, and onSuccessDetail opens the chat once they arrive.
            GroupDetailsBean bean = GroupDetailsDaoUtils.find(groupId);
            if (bean == null) {
                mPresenter.getGroupDetails(groupId);
            } else {
                toChatActivity(groupId);
            }
        }

        @Override
        public void onClickMsgBean(SearchNativeBody bean) {
            Intent intent = new Intent(SearchActivity.this, ChatSearchActivity.class);
            MsgBean msgBean = bean.getMsgBean();
            // As in the grouping in getKeyData, a group id above zero takes priority. Otherwise
            // the other party is the sender of a received message and the recipient of a sent one.
            if (msgBean.getToGroupId() > 0) {
                intent.putExtra(ConstantUtils.GroupId, msgBean.getToGroupId());
            } else {
                long fromUserId;
                if (msgBean.getIsReceive()) {
                    fromUserId = msgBean.getFromUserId();
                } else {
                    fromUserId = msgBean.getToUserId();
                }
                intent.putExtra(ConstantUtils.UserId, fromUserId);
            }
            // The search key is passed along under ConstantUtils.searchKey together with the
            // conversation id.
            intent.putExtra(ConstantUtils.searchKey, bean.getKey());
            startActivity(intent);
        }

        @Override
        public void onClickFavorite(FavoriteBean favoriteBean) {
            Intent intent = new Intent(SearchActivity.this, FavoriteDetailActivity.class);
            intent.putExtra("favoriteId", favoriteBean.getFavoriteId());
            startActivity(intent);
        }
    };

    @OnClick({com.belrofen.prod.R.id.tx_title_left})
    public void onClick(View view) {
        // The left title text acts as a back button and closes the screen.
        if (view.getId() == com.belrofen.prod.R.id.tx_title_left) {
            this.finish();
        }
    }

    /**
     * Generic presenter results are ignored here; among the presenter callbacks, only
     * onSuccessDetail acts.
     */
    @Override
    public void OnSuccess(Object mData) {

    }

    @Override
    public void OnFailed(String errorMsg) {

    }

    private void showSoftInputFromWindow() {
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();
    }

    /**
     * Stores the fetched group and its member list before opening the chat. A later tap on the
     * same group then finds the details and opens the chat directly.
     */
    @Override
    public void onSuccessDetail(GroupDetailsBean bean) {
        GroupDetailsDaoUtils.insertMult(bean);
        GroupUsersDaoUtils.initGroupAllUsers(bean, bean.getGroupUsers());
        toChatActivity(bean.getGroupId());
    }
}
