/*
 * Lets the user pick one or more recent conversations and forward either a contact card or an
 * existing chat message to them. On creation it reads the card owner and the message from the
 * intent extras. It then loads conversations, from the local database and sorted in safety mode,
 * otherwise from NativeDataUtils, and shows them in a searchable list. Taps in the list add
 * conversations to receiveBnean or remove them, and the send button forwards to that selection. An
 * EventBus ResendEvent runs the same send paths with a single conversation, and a send that goes
 * through finishes the screen.
 */
package com.belrofen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.belrofen.Message.IdGenerator;
import com.belrofen.Message.MsgEventBusBody;
import com.belrofen.Message.MsgTask;
import com.belrofen.NavPackage.NavChatObject;
import com.belrofen.R;
import com.belrofen.adapter.CardRecentListAdapter;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.bean.MyMessage;
import com.belrofen.chatinput.commons.models.IMessage;
import com.belrofen.chatinput.commons.models.UserCardReqBody;
import com.belrofen.components.widget.DividerItemDecoration;
import com.belrofen.components.widget.WrapContentLinearLayoutManager;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.bean.ConversationBean;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.dialog.ForwardDialog;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.utils.NativeDataUtils;
import com.belrofen.utils.NavMsgBeanUtil;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToastUtils;
import com.belrofen.utils.ToolsUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecentForwardListActivity extends IBaseActivity {

    /**
     * Owner of the card to forward. When it is non-null, the send button forwards a card; when it
     * is null, the button forwards mMyMessage.
     */
    private FriendBean targetBean;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.contact_list)
    RecyclerView contactList;
    @BindView(R.id.tv_number)
    TextView tv_number;

    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView txTitle;

    @BindView(com.belrofen.prod.R.id.tx_title_left)
    TextView tx_title_left;
    private CardRecentListAdapter adapter;
    /**
     * Conversations shown in the list. initView hands this same list instance to the adapter.
     */
    private List<ConversationBean> beanList = new ArrayList<>();
    /**
     * Conversations chosen as recipients, in the order they were selected. Both send paths read
     * this list and stop with a toast when it is empty.
     */
    private List<ConversationBean> receiveBnean = new ArrayList<>();
    /**
     * Message to forward. reSendMsg reads its received and transport flags.
     */
    private MyMessage mMyMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        setContentView(R.layout.activity_card_recent_list);
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber registers twice, hence the check. onDestroy
        // unregisters behind the matching check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        targetBean = (FriendBean) getIntent().getSerializableExtra(FriendBean.BEAN);
        mMyMessage = (MyMessage) getIntent().getSerializableExtra(ForwardDialog.TAG_MSG);
        if (SystemConfigure.isSafety) {
            // Detaching cached entities first makes loadAll return freshly read objects instead of
            // instances held in the DAO's identity scope.
            GreenDaoInstance.getInstance().conversationBeanDao.detachAll();
            this.beanList = GreenDaoInstance.getInstance().conversationBeanDao.loadAll();
            // Pinned conversations come first, and within the same pinned state newer sendTicks
            // come first. Example: A pinned at 100, B unpinned at 300 and C unpinned at 200 sort
            // as A, B, C.
            Collections.sort(beanList, new Comparator<ConversationBean>() {//排序
                @Override
                public int compare(ConversationBean lhs, ConversationBean rhs) {

                    if (lhs.isTop() && rhs.isTop() || !lhs.isTop() && !rhs.isTop()) {
                        long lhsDate = lhs.getSendTicks();
                        long rhsDate = rhs.getSendTicks();
                        long lastTime = lhsDate - rhsDate;
                        return lastTime > 0 ? -1 : (lastTime < 0 ? 1 : 0);

                    } else {
                        return !lhs.isTop() ? 1 : -1; // Make rhs.isTop() to appear first
                    }
                }
            });
        } else {
            // This list keeps the order NativeDataUtils returns; no sort is applied here.
            List<? extends ConversationBean> conversationBeans = NativeDataUtils.changeToConstionBean();
            beanList.addAll(conversationBeans);
        }
        initView();

    }

    private void initView() {
        txTitle.setText("选择联系人");
        tx_title_left.setVisibility(View.VISIBLE);
        WrapContentLinearLayoutManager layoutManager =
            new WrapContentLinearLayoutManager(RecentForwardListActivity.this);
        adapter = new CardRecentListAdapter(RecentForwardListActivity.this, beanList, 9);
        adapter.setItemClickCallBack(itemClickCallBack);
        contactList.setLayoutManager(layoutManager);
        DividerItemDecoration divider =
            new DividerItemDecoration(RecentForwardListActivity.this, 1, 1);
        contactList.addItemDecoration(divider);
        contactList.setAdapter(adapter);
        // After every edit, the whole current text of the search field is passed to the adapter's
        // seleByKey.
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
                adapter.seleByKey(key);
            }
        });

    }

    /**
     * The adapter calls this with a conversation, and its isSelected flag decides whether the bean
     * is appended or removed before the count label is rewritten. Example: selecting A and then B
     * shows 2, and deselecting A then shows 1.
     */
    CardRecentListAdapter.ItemClickCallBack itemClickCallBack = new CardRecentListAdapter.ItemClickCallBack() {
        @Override
        public void targetObject(ConversationBean bean) {

            if (bean.isSelected) {
                receiveBnean.add(bean);
            } else {
                receiveBnean.remove(bean);
            }
            // With nothing selected, the label is shown without a number instead of a zero.
            if (receiveBnean.isEmpty()) {
                tv_number.setText("已选择： 人");
            } else {
                tv_number.setText("已选择：" + receiveBnean.size() + "人");
            }
        }
    };

    /**
     * The title-left id comes from com.belrofen.prod.R and the others from com.belrofen.R; each case has
     * to use the same R class as the binding.
     */
    @OnClick({ R.id.tv_send, R.id.tv_new, com.belrofen.prod.R.id.tx_title_left })
    public void onViewClick(View view) {
        switch (view.getId()) {
            case com.belrofen.prod.R.id.tx_title_left:
                finish();
                break;
            case R.id.tv_send:
                // targetBean fixes the mode for the whole screen: a card when it is set, a message
                // otherwise.
                if (targetBean != null) {
                    reSendCard();
                } else {
                    reSendMsg();
                }
                break;
            case R.id.tv_new:
                // Both extras are passed on as they are, so the next screen gets the same mode
                // even though one of them is null.
                Intent intent = new Intent(RecentForwardListActivity.this, FriendForwardListActivity.class);
                intent.putExtra(ForwardDialog.TAG_MSG, mMyMessage);
                intent.putExtra(FriendBean.BEAN, targetBean);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    /**
     * Runs on the main thread. The earlier selection is discarded and replaced by the event's
     * single conversation. Type 0 sends a card and type 1 a message; any other type leaves the
     * selection empty and sends nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reSend(MsgEventBusBody.ResendEvent resendEvent) {
        receiveBnean.clear();
        if (resendEvent.type == 0) {
            receiveBnean.add(resendEvent.getReSendBean());
            reSendCard();
        } else if (resendEvent.type == 1) {
            receiveBnean.add(resendEvent.getReSendBean());
            reSendMsg();
        }
    }

    private void reSendMsg() {
        if (receiveBnean.isEmpty()) {
            ToastUtils.toastShowInCenter(RecentForwardListActivity.this, "请选择联系人");
            return;
        }

        MsgEventBusBody.ResendListEvent resendListEvent = new MsgEventBusBody.ResendListEvent(receiveBnean);
        // Transport is 0 only when the message was sent by this user and was not itself forwarded,
        // and 1 otherwise. For example, a received message yields 1.
        resendListEvent.setTransport(
            (!mMyMessage.getIsReceive() && !mMyMessage.isTransport()) ? 0 : 1);
        // Sending is left to the subscribers of ResendListEvent, and this screen closes right
        // after posting.
        EventBus.getDefault().post(resendListEvent);
        finish();
    }

    private void reSendCard() {
        if (receiveBnean.isEmpty()) {
            ToastUtils.toastShowInCenter(RecentForwardListActivity.this, "请选择联系人");
            return;
        }
        // One card body, built from targetBean, is serialized into every outgoing message.
        UserCardReqBody userCardReqBody = new UserCardReqBody();
        userCardReqBody.setLoginAccount(targetBean.getLoginAccount());
        userCardReqBody.setUserId(targetBean.getUserId());
        userCardReqBody.setUserNickname(targetBean.getNickname());
        userCardReqBody.setUserSmallPhoto(targetBean.getSmallPhotoUrl());
        Gson gson = new Gson();

        for (ConversationBean bean : receiveBnean) {
            MsgBean msgBean = new MsgBean();
            // Each recipient gets its own MsgBean with a fresh serial number, so three selected
            // conversations produce three messages.
            msgBean.setSendSerialNo(IdGenerator.getId());
            msgBean.setAtUserIds("");
            msgBean.setMsgType(6);
            new DateFormat();
            msgBean.setSendTime("" + (DateFormat.format("yyyy-MM-dd HH:mm:ss", Calendar
                .getInstance(Locale.CHINA))));
            msgBean.setMessageStatus(IMessage.MessageStatus.CREATED.ordinal());
            msgBean.setSendTicks(System.currentTimeMillis());

            msgBean.setContent(gson.toJson(userCardReqBody));

            // A conversation with a positive group id is sent to that group in either mode. Any
            // other conversation is sent to its user id.
            if (bean.getFromGroupId() > 0l) {
                msgBean.setToGroupId(bean.getFromGroupId());
                MsgTask.getInstance().send(msgBean);
            } else {
                long userId = bean.getFromUserId();
                // In safety mode the card goes through MsgTask. Otherwise a NavMsg event carrying
                // a card preview object is posted first, and then NavMsgBeanUtil sends the card.
                if (SystemConfigure.isSafety) {
                    msgBean.setToUserId(userId);
                    MsgTask.getInstance().send(msgBean);
                } else {

                    NavChatObject object = new NavChatObject();
                    object.setUserId(userId);
                    object.setTime("" + System.currentTimeMillis());
                    object.setNickName(bean.getFriend().getNickname());
                    object.setMsg("[名片]");
                    object.setConMsgType(4);
                    object.setNavBean(bean.getFriend());
                    object.setShowTime(ToolsUtils.stampToDate(object.getTime()));
                    EventBus.getDefault().post(new EventBusPostBody.NavMsg(object));
                    NavMsgBeanUtil.sendUserCard(0L, userId, userCardReqBody, "", false);
                }
            }
        }

        // The toast and finish run after the loop, once every send call has been issued. They do
        // not wait for any delivery result.
        ToastUtils.toast(this, "推荐成功");
        finish();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

}
