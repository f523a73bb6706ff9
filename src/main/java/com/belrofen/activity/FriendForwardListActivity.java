/*
 * Shows a searchable, letter-indexed contact list for choosing where to forward something, and
 * handles the choice according to what the launching Intent carried. onCreate reads the extras:
 * receiveName and headUrl, a single FriendBean, or a MyMessage. initView picks the adapter mode
 * from these in that priority order. It fills the list from FriendBeanDaoUtils when
 * SystemConfigure.isSafety is set and from NativeDataUtils otherwise. A picked entry with no user
 * id opens GroupListActivity for a result. A picked contact either opens ForwardDialog, whose
 * confirm returns card details through setResult, or posts a ResendEvent on EventBus and finishes.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.Message.MsgEventBusBody;
import com.belrofen.R;
import com.belrofen.adapter.FriendForwardListAdapter;
import com.belrofen.bean.MyMessage;
import com.belrofen.chatinput.commons.models.UserCardReqBody;
import com.belrofen.components.widget.DividerItemDecoration;
import com.belrofen.components.widget.LetterView;
import com.belrofen.components.widget.WrapContentLinearLayoutManager;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.bean.ConversationBean;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.dialog.ForwardDialog;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.utils.NativeDataUtils;
import com.belrofen.utils.SystemConfigure;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FriendForwardListActivity extends IBaseActivity {
    /**
     * These title ids come from com.belrofen.prod.R, not com.belrofen.R.
     */
    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView txTitle;
    @BindView(com.belrofen.prod.R.id.tx_title_left)
    TextView tx_title_left;
    @BindView(R.id.contact_list)
    RecyclerView contactList;  //联系人列表
    @BindView(R.id.letter_view)
    LetterView letterView;  //字母A到Z右侧列表
    @BindView(R.id.et_search)
    EditText et_search;  //搜索框
    /**
     * Created on the first showDialog and reused afterwards; its data and callback are set again
     * on every show.
     */
    private ForwardDialog cardSendDialog;
    private FriendForwardListAdapter adapter;
    /**
     * The list loaded once in initView; an empty search hands this same list back to the adapter.
     */
    private List<FriendBean> friends = new ArrayList<>();
    /**
     * The last entry tapped, stored before any branch so showDialog and clickCallBack can read it.
     */
    private FriendBean seleBean;
    private MyMessage myMessage;
    private FriendBean targetBean;
    private String receiveName = "";
    private String headUrl = "";
    /**
     * Request code for GroupListActivity; onActivityResult does not compare it, so any RESULT_OK
     * reply finishes this screen.
     */
    public static final int CODE_REQUEST = 1;

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        setContentView(R.layout.activity_friend_forward_list);
        ButterKnife.bind(this);
        // Any of these extras may be absent; which ones are present decides the adapter mode in
        // initView and the action taken on a tap.
        targetBean = (FriendBean) getIntent().getSerializableExtra(FriendBean.BEAN);
        receiveName = getIntent().getStringExtra("receiveName");
        headUrl = getIntent().getStringExtra("headUrl");
        myMessage = (MyMessage) getIntent().getSerializableExtra(ForwardDialog.TAG_MSG);
        initView();
    }

    private void initView() {
        txTitle.setText("选择联系人");
        tx_title_left.setVisibility(View.VISIBLE);
        if (SystemConfigure.isSafety) {
            friends.addAll(FriendBeanDaoUtils.queryAll(1L));
        } else {
            //离线条件下  拉取本地的离线数据
            friends.addAll(NativeDataUtils.getNaviteData());
        }
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        // receiveName wins over targetBean, which wins over myMessage; for example, an Intent with
        // both a FriendBean and a MyMessage gets mode 1.
        if (!TextUtils.isEmpty(receiveName)) {    // 转发名片
            adapter = new FriendForwardListAdapter(this, friends, 0, letterView);
        } else if (targetBean != null) {        // 转发单个聊天记录
            adapter = new FriendForwardListAdapter(this, friends, 1, letterView);
        } else if (myMessage != null) {        // 转发多个聊天记录
            adapter = new FriendForwardListAdapter(this, friends, 2, letterView);
        }
        adapter.setItemClickCallBack(itemClickCallBack);
        contactList.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, 1, 0);
        contactList.addItemDecoration(itemDecoration);
        contactList.setAdapter(adapter);

        //初始化字母表list
        letterView.setCharacterListener(new LetterView.CharacterClickListener() {
            @Override
            public void clickCharacter(String character) {
                //recycleView根据所点击的字母跳转到相应位置
                layoutManager.scrollToPositionWithOffset(adapter.getScrollPosition(character), 0);
            }

            @Override
            public void clickArrow() {
                // The arrow scrolls back to the first row.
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
                String search = s.toString();
                // An empty search restores the list loaded at start. Any other text is looked up
                // in the source that filled the initial list.
                if (TextUtils.isEmpty(search)) {       //没有搜索
                    adapter.postionSele(friends, "");
                } else {                                //搜索返回list并显示
                    adapter.postionSele(SystemConfigure.isSafety ? FriendBeanDaoUtils.findByName(search)
                            : NativeDataUtils.getNaviteSearchData(search), search);
                }
            }
        });
    }

    @OnClick(com.belrofen.prod.R.id.tx_title_left)
    public void onViewClick(View view) {
        // Only the left title view finishes the screen.
        if (view.getId() == com.belrofen.prod.R.id.tx_title_left) {
            finish();
        }
    }

    /**
     * A field initializer, so the callback already exists when onCreate runs initView and hands it
     * to the adapter.
     */
    FriendForwardListAdapter.ItemClickCallBack itemClickCallBack = new FriendForwardListAdapter.ItemClickCallBack() {
        @Override
        public void targetObject(FriendBean targetObject) {
            seleBean = targetObject;
            // An entry with a null user id goes to GroupListActivity with myMessage if set,
            // otherwise targetBean; if neither is set, no extra is added.
            if (targetObject.getUserId() == null) {
                Intent intent = new Intent(FriendForwardListActivity.this, GroupListActivity.class);
                if (myMessage != null) {
                    intent.putExtra(ForwardDialog.TAG_MSG, myMessage);
                } else if (targetBean != null) {
                    intent.putExtra(FriendBean.BEAN, targetBean);
                }
                startActivityForResult(intent, CODE_REQUEST);
            } else {
                // The order here differs from initView: receiveName first, then myMessage, then
                // targetBean.
                if (!TextUtils.isEmpty(receiveName)) {      // 转发名片
                    showDialog();
                } else if (myMessage != null) {             // 转发多条
                    // Event 1 is posted for the myMessage case and 0 for the targetBean case, each
                    // carrying the chosen contact and its id. The screen finishes right after
                    // posting, so the outcome goes out through EventBus rather than setResult.
                    MsgEventBusBody.ResendEvent resendEvent = new MsgEventBusBody.ResendEvent(1);
                    ConversationBean bean = new ConversationBean();
                    bean.setFromUserId(seleBean.getUserId());
                    bean.setFriend(seleBean);
                    resendEvent.setReSendBean(bean);
                    EventBus.getDefault().post(resendEvent);
                    finish();
                } else if (targetBean != null) {            //单人
                    MsgEventBusBody.ResendEvent resendEvent = new MsgEventBusBody.ResendEvent(0);
                    ConversationBean bean = new ConversationBean();
                    bean.setFromUserId(seleBean.getUserId());
                    bean.setFriend(seleBean);
                    resendEvent.setReSendBean(bean);
                    EventBus.getDefault().post(resendEvent);
                    finish();
                }
            }
        }
    };

    private void showDialog() {
        // Lazy creation means a second tap reuses the same dialog instead of stacking a new one.
        if (cardSendDialog == null) {
            cardSendDialog = new ForwardDialog(this);
        }
        if (!TextUtils.isEmpty(receiveName)) {
            // With a card to forward, the dialog shows headUrl and receiveName from the Intent
            // next to the chosen contact's nickname.
            cardSendDialog.initOneData(headUrl, receiveName, seleBean.getNickname(), myMessage);
        } else if (targetBean != null) {
            cardSendDialog.initOneData(seleBean.getSmallPhotoUrl(), seleBean.getNickname(), targetBean.getNickname(), myMessage);
        } else if (myMessage != null) {
            cardSendDialog.initOneData(seleBean.getSmallPhotoUrl(), seleBean.getNickname(), "", myMessage);
        }

        // The callback is set on every show, so the reused dialog always reports to clickCallBack.
        cardSendDialog.setCallBack(clickCallBack);
        cardSendDialog.show();
    }

    //选择转发框的点击事件
    ForwardDialog.ClickCallBack clickCallBack = new ForwardDialog.ClickCallBack() {
        @Override
        public void clickCanncel() {
            // Cancel only dismisses; the list stays open for another choice.
            cardSendDialog.dismiss();
        }

        @Override
        public void clickPostion(String  message) {
            // Builds the card from the chosen contact and returns it with the typed message under
            // "carBean" and "leaveWord"; the caller gets RESULT_OK with this Intent.
            UserCardReqBody userCardReqBody = new UserCardReqBody();
            userCardReqBody.setLoginAccount(seleBean.getLoginAccount());
            userCardReqBody.setUserId(seleBean.getUserId());
            userCardReqBody.setUserNickname(seleBean.getNickname());
            userCardReqBody.setUserSmallPhoto(seleBean.getSmallPhotoUrl());
            Intent intent = new Intent();
            intent.putExtra("carBean", userCardReqBody);
            intent.putExtra("leaveWord", message);
            setResult(RESULT_OK, intent);
            // The dialog is dismissed before finish, so it does not outlive the activity's window.
            cardSendDialog.dismiss();
            finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK closes this screen as well, without checking requestCode or data; other
        // result codes leave it open so the user can pick again.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
