/*
 * Receives a list of file paths from the launching intent, turns each into an image or video share
 * item, and lets the user pick conversations to send them to. When there are at most nine items,
 * conversations come from the local database or from NativeDataUtils, depending on
 * SystemConfigure.isSafety. They are shown in a list whose item callback keeps selectBeanList in
 * step with each item's isSelected flag. Sending runs on Util.executorService and posts every item
 * to every selected conversation with the current burn flag. A single friend can also be picked
 * through SystemShareFrendsActivity (request code 17), which replaces the selection and sends at
 * once.
 */
package com.belrofen.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.adapter.CardRecentListAdapter;
import com.belrofen.bean.SystemShareBean;
import com.belrofen.components.widget.DividerItemDecoration;
import com.belrofen.components.widget.WrapContentLinearLayoutManager;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.bean.ConversationBean;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.utils.MsgBeanUtil;
import com.belrofen.utils.NativeDataUtils;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToastUtils;
import com.belrofen.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Description :把系统分享过来的图片/视频转发到会话
 */
public class SystemShareActivity extends IBaseActivity {
    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.tv_more)
    TextView tv_more;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_burn)
    ImageView iv_burn;
    @BindView(R.id.tv_select_number)
    TextView tv_select_number;
    @BindView(R.id.ll_not_share)
    LinearLayout ll_not_share;
    @BindView(R.id.rl_share)
    RelativeLayout rl_share;
    //数据库中的会话列表
    private List<ConversationBean> beanList = new ArrayList<>();
    /**
     * Conversations the user has ticked, in tick order; filled by itemClickCallBack, or replaced
     * by a single picked friend in onActivityResult.
     */
    private List<ConversationBean> selectBeanList = new ArrayList<>();
    /**
     * One entry per path from the intent, built in getShareDate before initView reads its size.
     */
    private List<SystemShareBean> shareBeans = new ArrayList<>();
    private CardRecentListAdapter adapter;
    /**
     * Replaced outright by the intent extra in getShareDate, so it becomes null when the extra is
     * absent.
     */
    private ArrayList<String> paths = new ArrayList<>();
    /**
     * Passed to every send call; toggled by the iv_burn button.
     */
    private boolean isBurn = false;

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_share);
        setTitleBackGround();
        ButterKnife.bind(this);
        // getShareDate must run first, because initView chooses between the list and ll_not_share
        // from shareBeans.size().
        getShareDate();
        initView();
    }

    private void initView() {
        btnLeft.setImageResource(R.mipmap.left_into);
        // Ten or more items show only ll_not_share; the conversation list and adapter are then
        // never set up.
        if (shareBeans.size() > 9) {
            ll_not_share.setVisibility(View.VISIBLE);
        } else {
            rl_share.setVisibility(View.VISIBLE);
            if (SystemConfigure.isSafety) {
                // detachAll clears greenDAO's cached ConversationBean entities, so the query
                // builds them from the current rows.
                GreenDaoInstance.getInstance().conversationBeanDao.detachAll();
                beanList = GreenDaoInstance.getInstance().conversationBeanDao.queryBuilder().build().list();
            } else beanList.addAll(NativeDataUtils.changeToConstionBean());
            WrapContentLinearLayoutManager contentLinearLayoutManager = new WrapContentLinearLayoutManager(this);
            adapter = new CardRecentListAdapter(this, beanList, 9);
            adapter.setItemClickCallBack(itemClickCallBack);
            recyclerView.setLayoutManager(contentLinearLayoutManager);
            // 添加分割线。
            DividerItemDecoration divider = new DividerItemDecoration(this, 1, 1);
            recyclerView.addItemDecoration(divider);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Prepares the file synchronously and returns its length in milliseconds as reported by
     * MediaPlayer; returns 0 when setDataSource or prepare throws IOException.
     */
    private int getDurtion(String path) {
        int duration = 0;
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            duration = player.getDuration();//获取音/视频文件时长
        } catch (IOException e) {
            e.printStackTrace();
        }
        return duration;
    }

    @OnClick({R.id.btn_left, R.id.tv_more, R.id.iv_burn, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_more:
                // Request code 17 is matched in onActivityResult to read the friend chosen there.
                startActivityForResult(new Intent(this, SystemShareFrendsActivity.class), 17);
                break;
            case R.id.tv_send:
                sendMsg();
                break;
            case R.id.iv_burn:
                //更改自毁状态
                isBurn = !isBurn;
                //改变ui
                iv_burn.setImageResource(isBurn ? R.mipmap.icon_burn : R.mipmap.icon_burn_not);
                break;
        }
    }

    /**
     * A path is flagged as video when it contains the text "mp4" anywhere, so "/a/clip.mp4" is
     * video and "/a/b.jpg" is an image; a null or empty extra leaves shareBeans empty.
     */
    private void getShareDate() {
        paths = getIntent().getStringArrayListExtra("paths");
        if (paths != null && !paths.isEmpty()) {
            for (String path : paths) {
                SystemShareBean shareBean = new SystemShareBean();
                shareBean.setPath(path);
                if (path.contains("mp4")) {
                    shareBean.setVideo(true);
                } else shareBean.setVideo(false);
                shareBeans.add(shareBean);
            }
        }
    }

    /**
     * Reads the item's isSelected flag to decide whether to append it or remove it, then refreshes
     * the count label; ticking two items and then unticking one shows 1.
     */
    CardRecentListAdapter.ItemClickCallBack itemClickCallBack = new CardRecentListAdapter.ItemClickCallBack() {
        @Override
        public void targetObject(ConversationBean bean) {
            if (bean.isSelected) selectBeanList.add(bean);
            else selectBeanList.remove(bean);
            tv_select_number.setText("已选择：" + selectBeanList.size() + "人");
        }
    };

    /**
     * Both checks run before any work is queued, and each closes the progress dialog it opened.
     * After queuing, the activity finishes without waiting for the sends; with exactly one target
     * it first opens PrivateChatActivity for that conversation's user and group ids.
     */
    private void sendMsg() {
        showDialog("");
        if (shareBeans.isEmpty()) {
            ToastUtils.toast(this, "请选择要分享的资源");
            dismissDialog();
            return;
        }
        if (selectBeanList.isEmpty()) {
            ToastUtils.toast(this, "请选择要分享的好友");
            dismissDialog();
            return;
        }
        Util.executorService.execute(new Runnable() {
            @Override
            public void run() {

                // Every share item goes to every selected conversation, so 2 conversations and 3
                // items make 6 send calls.
                for (ConversationBean conversationBean : selectBeanList) {
                    long fromGroupId = conversationBean.getFromGroupId();
                    long fromUserId = conversationBean.getFromUserId();
                    for (SystemShareBean shareBean : shareBeans) {
                        if (shareBean.isVideo()) {
                            MsgBeanUtil.sendVideo(fromGroupId, fromUserId, shareBean.getPath(), "", 0, isBurn, 0, null);
                        } else {
                            String path = shareBean.getPath();
                            if (!TextUtils.isEmpty(path)) {
                                // Only the lowercase and all-uppercase .gif endings count as GIF;
                                // the flag is passed to sendImage as 1 or 0.
                                boolean isgif = path.endsWith(".gif") || path.endsWith(".GIF");
                                //如果是gif 再做处理大于500k 不能生成可操作的
                                int gif = isgif ? 1 : 0;
                                if (gif == 1) {
                                    File file = new File(path);
                                    // Size is compared in whole kilobytes by integer division:
                                    // 511999 bytes gives 499 and is sent, while 512000 bytes gives
                                    // 500 and is refused with a toast, as is a missing file.
                                    if (file.exists() && (file.length() / 1024) < 500)//小于500k
                                        MsgBeanUtil.sendImage(fromGroupId, fromUserId, shareBean.getPath(), "", "", 0, isBurn, 0, null, gif);
                                    else
                                        ToastUtils.toastShowInCenter(SystemShareActivity.this, "动态图不能大于500k");
                                } else
                                    MsgBeanUtil.sendImage(fromGroupId, fromUserId, shareBean.getPath(), "", "", 0, isBurn, 0, null, gif);
                            }

                        }
                    }
                }
            }
        });
        dismissDialog();
        if (selectBeanList.size() == 1) {
            Intent intent_chat = new Intent(this, PrivateChatActivity.class);
            ConversationBean bean = selectBeanList.get(0);
            intent_chat.putExtra("FromUserId", bean.getFromUserId());
            intent_chat.putExtra("FromGroupId", bean.getFromGroupId());
            startActivity(intent_chat);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns without touching the selection.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 17) {
            FriendBean mFriendBean = (FriendBean) data.getSerializableExtra("bean");
            if (mFriendBean == null) return;
            //先清空数据
            if (selectBeanList.size() > 0) {
                for (ConversationBean b : selectBeanList) {
                    b.isSelected = false;
                }
                adapter.notifyDataSetChanged();
                selectBeanList.clear();
            }
            // The new target has only its user id set from the friend; it is not one of beanList's
            // items.
            ConversationBean bean = new ConversationBean();
            bean.setFromUserId(mFriendBean.getUserId());
            selectBeanList.add(bean);
            tv_select_number.setText("已选择：" + selectBeanList.size() + "人");
            // Sends straight away instead of waiting for the send button.
            sendMsg();
        }
    }
}
