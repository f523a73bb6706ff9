/*
 * Lists the user's friends who are not already in the current multi-party call, lets the user tick
 * some of them, and posts the ticked friends on the EventBus before closing. onCreate binds views
 * first. initData then fills friends from the database, leaving out anyone already in the call.
 * initView hands that same list to SendGroupChatAdapter. The adapter reports each tick through
 * seleCallBack, which keeps seleFriends and the count label in step. The add button checks that
 * list against the call size before posting.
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
import com.belrofen.utils.ToastUtils;
import com.belrofen.voip.VoipMultiManager;
import com.belrofen.voip.VoipUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class TelAddActivity extends BaseActivity {

    public static final String BEAN = "TelAdd";

    /**
     * Shared with the adapter by reference, so it must be filled before initView builds the
     * adapter.
     */
    private List<FriendBean> friends = new ArrayList<>();
    /**
     * Friends currently ticked, in tick order; changed only by seleCallBack and read by the add
     * button.
     */
    private List<FriendBean> seleFriends = new ArrayList<>();
    private List<Long> currentUserIds = new ArrayList<>();
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.letter_view)
    LetterView letterView;
    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView tx_title;
    @BindView(com.belrofen.prod.R.id.tx_title_left)
    TextView tx_title_left;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.tv_add)
    TextView tv_add;
    @BindView(R.id.tv_number)
    TextView tv_number;
    private SendGroupChatAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        setContentView(R.layout.activity_tel_add);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {
        // Clears greenDAO's identity scope for friends, so queryAll below builds new FriendBean
        // objects rather than handing back cached ones.
        GreenDaoInstance.getInstance().friendBeanDao.detachAll();
        friends.addAll(FriendBeanDaoUtils.queryAll());
        // Leave out friends who are already in the current call
        List<FriendBean> friendBeans = new ArrayList<>();
        // Matches by text: the call list holds user ids as strings, so each friend's numeric id is
        // turned into its decimal form and compared null-safely. Matches are gathered first and
        // removed after the scan, because removing from friends while iterating it would throw
        // ConcurrentModificationException.
        for (FriendBean friendBean : friends) {
            for (VoipUserInfo voipUserInfo : VoipMultiManager.getInstance().getTelUserIdList()) {
                if (StringUtils.equals(voipUserInfo.getUserId(), friendBean.getUserId() + "")) {
                    friendBeans.add(friendBean);
                    break;
                }
            }
        }
        if (friendBeans.isEmpty()) {
            return;
        }else{
            for (FriendBean friendBean : friendBeans) {
                // Each entry is the very instance taken from friends, so every removal finds its
                // match.
                friends.remove(friendBean);
            }
        }
    }

    private void initView() {
        tx_title.setText("选择联系人");
        tx_title_left.setVisibility(View.VISIBLE);
        // Final so the letter index listener below can scroll with it.
        final LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        adapter = new SendGroupChatAdapter(this, friends, letterView);
        adapter.setSeleCallBack(seleCallBack);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(this, 1, 0);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        letterView.setCharacterListener(new LetterView.CharacterClickListener() {
            @Override
            public void clickCharacter(String character) {
                // Scrolls so the adapter's position for the tapped letter sits at the top of the
                // list, with offset 0.
                linearLayoutManager.scrollToPositionWithOffset(adapter.getScrollPosition(character), 0);
            }

            @Override
            public void clickArrow() {
                linearLayoutManager.scrollToPositionWithOffset(0, 0);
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
                String str = s.toString();
                // Hands the whole current query to the adapter after every edit, including an
                // empty string when the box is cleared.
                adapter.postionSele(str);
            }
        });
    }

    @OnClick({R.id.tv_add, com.belrofen.prod.R.id.tx_title_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                if (seleFriends.isEmpty()) {
                    ToastUtils.toast(this, "您还没有选择好友");
                    return;
                }
                // Rejects when picks plus people already in the call exceed 3: with 2 in the call,
                // 1 pick gives 3 and passes, while 2 picks give 4 and are refused.
                if ((seleFriends.size() + VoipMultiManager.getInstance().getTelUserIdList().size()) > 3){
                    ToastUtils.toast(this, "最多支持 4 人同时通话");
                    return;
                }
                // The seleFriends list itself is posted with action code 1, then the screen
                // closes; the back path posts nothing.
                EventBus.getDefault().post(new EventBusPostBody.TelAddOrRemoveFriends(1,seleFriends));
                finish();
                break;
            case com.belrofen.prod.R.id.tx_title_left:
                finish();
                break;
        }
    }
    /**
     * Called by the adapter after a row's selection flag has changed; the flag decides whether the
     * friend is added or removed, and removal relies on FriendBean equality. The label shows no
     * number when nothing is picked.
     */
    SendGroupChatAdapter.SeleCallBack seleCallBack = new SendGroupChatAdapter.SeleCallBack() {
        @Override
        public void setSele(FriendBean friendBean) {
            if (friendBean.getIsGroupChatSele()) {
                seleFriends.add(friendBean);
            } else {
                seleFriends.remove(friendBean);
            }
            if (seleFriends.isEmpty()) {
                tv_number.setText("已选择： 人");
            } else {
                tv_number.setText("已选择：" + seleFriends.size() + "人");
            }
        }
    };
}
