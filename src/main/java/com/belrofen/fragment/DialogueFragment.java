/*
 * Shows the local conversation list and keeps it in step with the database. loadConversations
 * rereads every ConversationBean, sorts it and refreshes the RecyclerView adapter, which reads the
 * same conversations list. It runs on each resume and on each EventBus event this fragment
 * subscribes to. Registration happens once when the view is first built and ends in onDestroy.
 * onDeleteConversation deletes a chat's messages, clears the conversation row once none are left,
 * asks an open chat to refresh and, for local clears, queues a DeleteChatRecord for the server.
 */
package com.belrofen.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.belrofen.Message.MsgEventBusBody;
import com.belrofen.Message.SendQueueService;
import com.belrofen.R;
import com.belrofen.activity.CardNoFriendActivity;
import com.belrofen.activity.CreatGroupActivity;
import com.belrofen.activity.InforMainActivity;
import com.belrofen.activity.MainActivity;
import com.belrofen.activity.MsgTestActivity;
import com.belrofen.activity.PrivateChatActivity;
import com.belrofen.activity.SearchNewFriendActivity;
import com.belrofen.bean.DeleteChatRecord;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.components.widget.AddDialoguePopupWindow;
import com.belrofen.components.widget.WrapContentLinearLayoutManager;
import com.belrofen.components.zxing.CaptureActivity;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.bean.ConversationBean;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.db.dao.MsgBeanDao;
import com.belrofen.service.ConversationService;
import com.belrofen.utils.DateUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Chats tab (消息列表页): the conversations, pinned first and then newest first; a tap opens the
 * chat. btn_right opens AddDialoguePopupWindow (group chat, add friend, scan, test), and
 * tv_check_line, shown when the server line cannot be reached, opens the line switch. No layout
 * holds these ids, so the view is built here and bound by DialogueFragment_ViewBinding.
 */
public class DialogueFragment extends BaseFragment {
    /**
     * onActivityResult matches this code to recognise a result from the QR scanner.
     */
    private static final int REQUEST_CODE_SCAN = 2;
    /**
     * These four views are filled by ButterKnife.bind in initView from the ids buildView sets, so
     * they stay null until the view exists.
     */
    TextView tv_check_line;
    TextView txTitle;
    ImageView btnRight;
    RecyclerView rvDialogueList;
    /**
     * The view is cached so that later initView calls return the same tree and do not register
     * with EventBus a second time.
     */
    private View view;
    /**
     * The adapter reads this list directly, so loadConversations refills it in place rather than
     * replacing it.
     */
    private final List<ConversationBean> conversations = new ArrayList<>();
    private DialogueAdapter adapter;

    public static DialogueFragment newInstance() {
        DialogueFragment fragment = new DialogueFragment();
        return new WeakReference<DialogueFragment>(fragment).get();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // EventBus rejects registering the same subscriber twice, so registering only on the first
        // build keeps repeat calls safe.
        if (view == null) {
            view = buildView();
            // Binding must come after buildView because the fields are resolved from the ids set
            // there.
            ButterKnife.bind(this, view);
            txTitle.setText(R.string.dialogue);
            btnRight.setImageResource(R.mipmap.add_friend);
            adapter = new DialogueAdapter();
            rvDialogueList.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
            rvDialogueList.setAdapter(adapter);
            // This is paired with the unregister in onDestroy, so events still reload the list
            // while the view is off screen.
            EventBus.getDefault().register(this);
        }
        return view;
    }

    private View buildView() {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        // The padding is 12dp converted to pixels, so at density 2.0 it is 24 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        RelativeLayout titleBar = new RelativeLayout(getActivity());
        titleBar.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(getActivity());
        title.setId(com.belrofen.prod.R.id.tx_title);
        title.setTextSize(18);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(title, titleParams);
        ImageView right = new ImageView(getActivity());
        right.setId(R.id.btn_right);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleBar.addView(right, rightParams);
        root.addView(titleBar);
        TextView checkLine = new TextView(getActivity());
        checkLine.setId(R.id.tv_check_line);
        checkLine.setText("当前网络不可用，点击切换线路");
        checkLine.setPadding(padding, padding, padding, padding);
        // The view stays hidden until MainActivity calls showOrGoneCheckLineView.
        checkLine.setVisibility(View.GONE);
        root.addView(checkLine);
        RecyclerView list = new RecyclerView(getActivity());
        list.setId(R.id.rv_dialogue_list);
        // The list takes the full width and the remaining height under the title bar and the line
        // hint.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume shows changes made while another screen was in front.
        loadConversations();
    }

    private void loadConversations() {
        conversations.clear();
        // detachAll empties greenDAO's identity scope, so loadAll builds entities from the current
        // rows instead of returning cached objects that other code may have changed.
        GreenDaoInstance.getInstance().conversationBeanDao.detachAll();
        conversations.addAll(GreenDaoInstance.getInstance().conversationBeanDao.loadAll());
        // Pinned conversations come first, and within each group the larger sendTicks comes first.
        // For example, pinned A at 5, unpinned B at 9 and unpinned C at 7 sort as A, B, C.
        Collections.sort(conversations, new Comparator<ConversationBean>() {
            @Override
            public int compare(ConversationBean lhs, ConversationBean rhs) {
                if (lhs.isTop() != rhs.isTop()) {
                    return lhs.isTop() ? -1 : 1;
                }
                // Long.compare avoids the overflow that subtracting two longs and casting to int
                // could cause.
                return Long.compare(rhs.getSendTicks(), lhs.getSendTicks());
            }
        });
        // The whole list may reorder, so the adapter redraws everything rather than single items.
        adapter.notifyDataSetChanged();
    }

    /**
     * MAIN delivery runs every handler here on the UI thread, which the adapter refresh requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationRefresh(EventBusPostBody.ConversationRefreshBody body) {
        loadConversations();
    }

    /** ConversationService posts the rows a received or sent message changed. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationReceive(MsgEventBusBody.ConversationReceiveMsgEvent event) {
        loadConversations();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationSend(MsgEventBusBody.ConversationSendMsgEvent event) {
        loadConversations();
    }

    /** PrivateChatActivity posts this on entering and on leaving a chat: its messages are read. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatUI(MsgEventBusBody.ChatUIEvent event) {
        // Resetting the unread count before the reload makes the row show no count right away.
        ConversationService.getInstance().resetUnread(event.getUserId(), event.getGroupId());
        loadConversations();
    }

    /**
     * Clears a chat's history, asked for by ChatSetActivity or GroupSetActivity (DELETE_CHAT) or by
     * another device of this user through NormalMsgService (with maxMsgId): the chat's messages up
     * to maxMsgId (all when 0) leave the database, its conversation, once no message of the chat is
     * left, stays with no text and no unread count, an open chat reloads its list, and a clear made
     * here is queued for the server up to the newest message this phone holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteConversation(EventBusPostBody.DeleteConversationBody body) {
        MsgBeanDao msgBeanDao = GreenDaoInstance.getInstance().msgBeanDao;
        QueryBuilder<MsgBean> query = chatMessages(body.userId, body.groupId);
        // When maxMsgId is 0 or below, no bound is added and every message of the chat is deleted.
        if (body.maxMsgId > 0) {
            query.where(MsgBeanDao.Properties.MsgId.le(body.maxMsgId));
        }
        // Server message ids grow across all chats: a clear made here names the newest message this
        // phone holds, so the server's relay clears nothing that arrives after it.
        MsgBean newest = body.actionType == EventBusPostBody.DeleteConversationBody.DELETE_CHAT
                ? msgBeanDao.queryBuilder().orderDesc(MsgBeanDao.Properties.MsgId).limit(1).unique() : null;
        // This bulk delete leaves deleted messages in the DAO's identity scope, and the detachAll
        // after it drops them so later queries cannot return cached rows that no longer exist.
        query.buildDelete().executeDeleteWithoutDetachingEntities();
        msgBeanDao.detachAll();
        // The count is taken after the delete. If messages newer than maxMsgId remain, the
        // conversation keeps its text and unread count.
        if (chatMessages(body.userId, body.groupId).count() == 0) {
            ConversationService.getInstance().dealSendEmptyMsg(body.userId, body.groupId);
            ConversationService.getInstance().resetUnread(body.userId, body.groupId);
        }
        // The refresh is posted for every clear, local or remote, so an open chat for these ids
        // reloads.
        EventBus.getDefault().post(new EventBusPostBody.ChatRefreshBody(body.userId, body.groupId));
        if (body.actionType == EventBusPostBody.DeleteConversationBody.DELETE_CHAT) {
            DeleteChatRecord record = new DeleteChatRecord();
            record.setFriendUserId(body.userId);
            record.setGroupId(body.groupId);
            record.setIsDeleteFavorite(body.isDeleteFavorite);
            // When the phone holds no messages at all, newest is null and the clear falls back to
            // the requested maxMsgId.
            record.setMaxMsgId(newest != null ? newest.getMsgId() : body.maxMsgId);
            SendQueueService.getInstance().addQueue(record);
        }
    }

    /** The messages of the chat with a user (groupId 0) or of a group. */
    private static QueryBuilder<MsgBean> chatMessages(long userId, long groupId) {
        // For a group, only ToGroupId is matched. For a user, ToGroupId must be 0 and the user may
        // be sender or receiver, so userId 42 matches rows with ToGroupId 0 and FromUserId 42 or
        // ToUserId 42.
        QueryBuilder<MsgBean> query = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder();
        if (groupId > 0) {
            return query.where(MsgBeanDao.Properties.ToGroupId.eq(groupId));
        }
        return query.where(MsgBeanDao.Properties.ToGroupId.eq(0),
                query.or(MsgBeanDao.Properties.FromUserId.eq(userId), MsgBeanDao.Properties.ToUserId.eq(userId)));
    }

    /**
     * MainActivity shows (0) the line hint when the version check cannot reach the server and
     * hides it (8) once another line was chosen.
     */
    public void showOrGoneCheckLineView(int visibility) {
        // This needs initView to have run first, because tv_check_line is unset before then.
        tv_check_line.setVisibility(visibility);
    }

    public void onViewClicked(View view) {
        // The handler chooses the action by view id. Only the line hint and the add button are
        // handled, and other ids do nothing.
        switch (view.getId()) {
            case R.id.tv_check_line:
                ((MainActivity) getActivity()).switchRoute();
                break;
            case R.id.btn_right:
                new AddDialoguePopupWindow(getActivity(), new AddDialoguePopupWindow.OnSelectListener() {
                    @Override
                    public void selected(int result) {
                        switch (result) {
                            case AddDialoguePopupWindow.ADD_NEW_GROUPCHAT:
                                startActivity(new Intent(getActivity(), CreatGroupActivity.class));
                                break;
                            case AddDialoguePopupWindow.ADD_NEW_FRIEND:
                                startActivity(new Intent(getActivity(), SearchNewFriendActivity.class));
                                break;
                            case AddDialoguePopupWindow.ADD_SCAN:
                                // Only the scan uses startActivityForResult, because its result is
                                // read in onActivityResult.
                                startActivityForResult(new Intent(getActivity(), CaptureActivity.class), REQUEST_CODE_SCAN);
                                break;
                            case AddDialoguePopupWindow.Test:
                                startActivity(new Intent(getActivity(), MsgTestActivity.class));
                                break;
                        }
                    }
                }).showAsDropDown(btnRight);
                break;
        }
    }

    /**
     * A scanned account opens its profile, the same way as from the Find tab.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans and other request codes are ignored, so data is only read after a
        // successful scan.
        if (requestCode != REQUEST_CODE_SCAN || resultCode != Activity.RESULT_OK) {
            return;
        }
        String loginAccount = data.getStringExtra(CaptureActivity.LOGINACOUNT);
        Intent intent;
        // A missing ISFREND extra counts as not a friend and leads to CardNoFriendActivity.
        if (data.getBooleanExtra(CaptureActivity.ISFREND, false)) {
            intent = new Intent(getActivity(), InforMainActivity.class);
            // The friend is looked up in the local database by the scanned login account.
            intent.putExtra(FriendBean.BEAN, FriendBeanDaoUtils.findByLoginCount(loginAccount));
        } else {
            intent = new Intent(getActivity(), CardNoFriendActivity.class);
            intent.putExtra("loginAccount", loginAccount);
            intent.putExtra("ApplyReqBody", 2);
        }
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This ends the EventBus subscription made in initView.
        EventBus.getDefault().unregister(this);
    }

    private class DialogueAdapter extends RecyclerView.Adapter<DialogueHolder> {

        @NonNull
        @Override
        public DialogueHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DialogueHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_navchat, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull DialogueHolder holder, int position) {
            // The bean is captured as final for the click listener, which opens the conversation
            // of this row.
            final ConversationBean bean = conversations.get(position);
            String name;
            // A group shows its name, or its id when no details are loaded. A user shows the
            // remark when it is non-empty, otherwise the nickname, or the user id when no friend
            // row exists.
            if (bean.getFromGroupId() > 0) {
                name = bean.getGroupDetails() == null ? "" + bean.getFromGroupId() : bean.getGroupDetails().getGroupName();
            } else {
                FriendBean friend = bean.getFriend();
                name = friend == null ? "" + bean.getFromUserId()
                        : TextUtils.isEmpty(friend.getFriendRemark()) ? friend.getNickname() : friend.getFriendRemark();
            }
            // A non-zero unread count is appended, so name "abc" with 3 unread shows "abc (3)".
            holder.name.setText(bean.getUnread() > 0 ? name + " (" + bean.getUnread() + ")" : name);
            holder.msg.setText(bean.getContent());
            holder.time.setText(DateUtils.getDialogueTime(bean.getSendTicks()));
            // The listener is set on every bind because holders are reused for other positions.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PrivateChatActivity.class);
                    // Both ids are always passed, and a group id of 0 stands for a one-to-one
                    // chat, as in chatMessages.
                    intent.putExtra(PrivateChatActivity.FROMUSERID, bean.getFromUserId());
                    intent.putExtra(PrivateChatActivity.FROMGROUPID, bean.getFromGroupId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return conversations.size();
        }
    }

    /**
     * The item views are looked up once per holder, not on every bind.
     */
    private static class DialogueHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView time;
        final TextView msg;

        DialogueHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            time = itemView.findViewById(R.id.tv_time);
            msg = itemView.findViewById(R.id.tv_msg);
        }
    }
}
