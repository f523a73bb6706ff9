/*
 * Shows delivery and read receipts for a single chat message passed in the intent under "msg".
 * onCreate binds the views and calls initView, which renders the message in a one-item message
 * list and loads every stored receipt row with the message's id from the local database. For a
 * group message it then fills two fragments listing the members who received or read it, and the
 * rl_send and rl_read tabs switch between them. For a one-to-one message it writes the delivered
 * and read times into text views instead. Audio playback is tied to the list adapter in initView
 * and torn down in onDestroy.
 */
package com.belrofen.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.app.App;
import com.belrofen.bean.MyMessage;
import com.belrofen.chatinput.commons.ImageLoader;
import com.belrofen.chatinput.messages.MediaPlayerCotoller;
import com.belrofen.chatinput.messages.MessageList;
import com.belrofen.chatinput.messages.MsgListAdapter;
import com.belrofen.chatinput.utils.DisplayUtil;
import com.belrofen.chatinput.utils.NativeEmojiUtils;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.bean.MsgReceiptBean;
import com.belrofen.db.dao.MsgReceiptBeanDao;
import com.belrofen.fragment.MsgReceiptFragment;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.network.ApiConstants;
import com.belrofen.utils.GlideUtils;
import com.belrofen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 消息发送详情
 */
public class MsgReceiptActivity extends IBaseActivity {
    @BindView(R.id.rl_send)
    RelativeLayout rl_send;
    @BindView(R.id.rl_read)
    RelativeLayout rl_read;
    @BindView(R.id.view_read)
    View view_read;
    @BindView(R.id.view_send)
    View view_send;
    @BindView(R.id.ll_single)
    LinearLayout ll_single;
    @BindView(R.id.ll_group)
    LinearLayout ll_group;
    @BindView(R.id.messageList)
    MessageList msgList;
    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView txTitle;
    @BindView(com.belrofen.prod.R.id.tx_title_left)
    TextView tx_title_left;
    @BindView(R.id.tv_read_data_time)
    TextView tv_read_data_time;
    @BindView(R.id.tv_read_time)
    TextView tv_read_time;

    @BindView(R.id.tv_send_data_time)
    TextView tv_send_data_time;
    @BindView(R.id.tv_send_time)
    TextView tv_send_time;
    @BindView(R.id.tv_send_number)
    TextView tv_send_number;
    @BindView(R.id.tv_read_number)
    TextView tv_read_number;
    @BindView(R.id.tv_msg_id)
    TextView tv_msg_id;
    private MyMessage myMessage;

    private MsgListAdapter mAdapter;
    /**
     * Filled once by getReceiptMsg during initView, which reads it right after. It is empty only
     * when the database has no receipts for the message.
     */
    private List<MsgReceiptBean> receiptBeanList = new ArrayList<>();
    /**
     * Assigned, together with readFragment and sendFragment, only in the group branch of initView;
     * onClick uses all three.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private MsgReceiptFragment readFragment, sendFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        setContentView(R.layout.activity_msg_receipt);
        ButterKnife.bind(this);
        // The extra must hold a MyMessage, because initView dereferences it without a null check.
        myMessage = (MyMessage) getIntent().getSerializableExtra("msg");
        initView();
    }
    /**
     * Initialized as an instance field, so it exists before onCreate runs and can be handed to the
     * adapter in initView. Only message images go through checkUrl; video covers and avatars are
     * loaded from the URL as given.
     */
    ImageLoader imageLoader = new ImageLoader() {
        @Override
        public void loadImage(ImageView view, String url) {
            GlideUtils.setImage(checkUrl(url), view, R.mipmap.photo_faile, 8);
        }

        @Override
        public void loadVideo(ImageView imageCover, String url) {
            GlideUtils.setImage(url, imageCover, R.mipmap.video_faile, 8);
        }

        @Override
        public void loadAvatarImage(ImageView avatarImageView, String url) {
            GlideUtils.setImage(url, avatarImageView, R.mipmap.ic_head, 8);
        }
    };

    /**
     * No presenter is used, and all receipt data comes from the local database query in
     * getReceiptMsg.
     */
    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    private void initView() {
        tx_title_left.setVisibility(View.VISIBLE);
        txTitle.setText("消息详情");
        msgList.setShowReceiverDisplayName(false);
        // The adapter is given only the message passed in, so the list shows that single message
        // above the receipt details.
        mAdapter = new MsgListAdapter<>("0", new MsgListAdapter.HoldersConfig(), imageLoader);
        msgList.setAdapter(mAdapter);
        MediaPlayerCotoller.getInstance(this).setAdapter(mAdapter);
        mAdapter.addToStart(myMessage, true);
        // Must run before the isEmpty check below, which chooses between the receipt layouts and
        // the no-receipt toast.
        getReceiptMsg(myMessage.getMsgBeanId());
        // 调试模式下显示消息ID
        if (App.getInstance().isDebug()) {
            tv_msg_id.setVisibility(View.VISIBLE);
            tv_msg_id.setText("MsgId：" + myMessage.getMsgBeanId());
        }

        if (!receiptBeanList.isEmpty()) {
            // A positive group id selects the group layout. Zero or a negative value is handled as
            // a one-to-one chat.
            if (myMessage.getMsgBean().getToGroupId() > 0) {
                //群聊
                ll_single.setVisibility(View.GONE);
                ll_group.setVisibility(View.VISIBLE);
                fragmentManager = getSupportFragmentManager();
                transaction = fragmentManager.beginTransaction();
                List<MsgReceiptBean> deliveredTicksList = new ArrayList<>();
                List<MsgReceiptBean> readTicksList = new ArrayList<>();
                // Rows with no delivered time are skipped entirely, so a row counts as read only
                // if it was also delivered. For example, rows (delivered 5, read 0), (delivered 0,
                // read 3) and (delivered 4, read 7) give 送达(2) and 已读(1).
                for (MsgReceiptBean bean : receiptBeanList) {
                    if (bean.getDeliveredTicks() == 0) continue;
                    if (bean.getReadTicks() > 0) {
                        readTicksList.add(bean);
                    }
                    if (bean.getDeliveredTicks() > 0) {
                        deliveredTicksList.add(bean);
                    }
                }
                tv_send_number.setText("送达" + "(" + deliveredTicksList.size() + ")");
                tv_read_number.setText("已读" + "(" + readTicksList.size() + ")");
                sendFragment = new MsgReceiptFragment();
                readFragment = new MsgReceiptFragment();
                sendFragment.setListData(deliveredTicksList, 1);
                readFragment.setListData(readTicksList, 2);
                // Both fragments sit in the same container and are toggled with show and hide
                // rather than replaced, so each keeps its list. The delivered list is the one
                // visible first.
                transaction.add(R.id.ll_content, readFragment);
                transaction.add(R.id.ll_content, sendFragment);
                transaction.show(sendFragment).hide(readFragment).commit();

            } else {
                // In the loop below, each row with a positive tick value overwrites the text
                // views. When several rows exist, the last one in query order supplies the shown
                // times.
                ll_single.setVisibility(View.VISIBLE);
                ll_group.setVisibility(View.GONE);
                //单聊
                for (MsgReceiptBean bean : receiptBeanList) {
                    if (bean.getReadTicks() > 0) {
                        long ticks = bean.getReadTicks();
                        tv_read_data_time.setText(DisplayUtil.getReceiptDataTime(this, ticks));
                        tv_read_time.setText(DisplayUtil.getReceiptHSTime(this, ticks));
                    }
                    if (bean.getDeliveredTicks() > 0) {
                        long ticks = bean.getDeliveredTicks();
                        tv_send_data_time.setText(DisplayUtil.getReceiptDataTime(this, ticks));
                        tv_send_time.setText(DisplayUtil.getReceiptHSTime(this, ticks));
                    }
                }
            }
        } else {
            ToastUtils.toastShowInCenter(this, "暂无回执消息");
        }
    }

    /**
     * Appends rather than replaces, so calling it twice would duplicate the rows. The query
     * matches rows whose MsgId equals the message's bean id.
     */
    private void getReceiptMsg(long msgId) {
        QueryBuilder<MsgReceiptBean> builder = GreenDaoInstance.getInstance().msgReceiptBeanDao.queryBuilder().
                where(MsgReceiptBeanDao.Properties.MsgId.eq(msgId));
        receiptBeanList.addAll(builder.build().list());
    }

    @OnClick({R.id.rl_send, R.id.rl_read, com.belrofen.prod.R.id.tx_title_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_send://送达
                view_send.setVisibility(View.VISIBLE);
                view_read.setVisibility(View.GONE);
                // The selected tab's counter gets the text_33 color and the other counter gets
                // color_69, alongside the switch of the underline views.
                tv_send_number.setTextColor(getResources().getColor(R.color.text_33));
                tv_read_number.setTextColor(getResources().getColor(R.color.color_69));
                // A fresh transaction is begun on every click because a committed
                // FragmentTransaction cannot be committed again.
                transaction = fragmentManager.beginTransaction();
                transaction.show(sendFragment).hide(readFragment).commit();
                break;
            case R.id.rl_read://已读
                view_send.setVisibility(View.GONE);
                view_read.setVisibility(View.VISIBLE);
                tv_send_number.setTextColor(getResources().getColor(R.color.color_69));
                tv_read_number.setTextColor(getResources().getColor(R.color.text_33));
                transaction = fragmentManager.beginTransaction();
                transaction.show(readFragment).hide(sendFragment).commit();
                break;
            case com.belrofen.prod.R.id.tx_title_left:
                finish();
                break;
        }
    }

    /**
     * Resolves a message image URL. Empty input is returned unchanged, a key from the native GIF
     * map is replaced by its mapped value, and a relative server path is prefixed with the base
     * URL. For example, "file/get?id=7" has no "http" and contains "file/get?", so it becomes
     * ApiConstants.baseUrl + "file/get?id=7". Any other string is returned as is.
     */
    private String checkUrl(String url) {
        if (TextUtils.isEmpty(url)) return url;
        if (NativeEmojiUtils.getAllGifMap(this).containsKey(url)) {
            return NativeEmojiUtils.getAllGifMap(this).get(url);
        } else if (!url.contains("http") && url.contains("file/get?")) {
            return ApiConstants.baseUrl + url;
        } else {
            return url;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player that initView tied to the adapter when the screen closes.
        MediaPlayerCotoller.getInstance(this).destory();
    }
}
