/*
 * Lists received friend-recommendation messages (message type 21) from the local database and lets
 * the user open one, delete one or clear all. readAcceptFormDB refills msgBeans, the same list the
 * adapter was built with, and then notifies the adapter. It runs at creation and again on each
 * FriendAcceptEvent from EventBus. The adapter callback opens either a non-friend card or the
 * friend's info page, depending on the stored friend record. Both delete paths go through one
 * shared confirmation dialog, where position -1 means clear all.
 */
package com.belrofen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.belrofen.Message.MsgEventBusBody;
import com.belrofen.R;
import com.belrofen.adapter.AcceptListAdapter;
import com.belrofen.bean.AcceptBeen;
import com.belrofen.components.widget.WrapContentLinearLayoutManager;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.db.dao.MsgBeanDao;
import com.belrofen.dialog.CommonDialog;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AcceptListActivity extends IBaseActivity {
    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView tx_title;
    @BindView(com.belrofen.prod.R.id.tx_title_left)
    TextView tx_title_left;
    @BindView(com.belrofen.prod.R.id.tx_title_right)
    TextView tx_title_right;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.recyleView)
    RecyclerView recyleView;
    private AcceptListAdapter adapter;
    /**
     * Shared with the adapter, so it is changed in place and never replaced.
     */
    private List<MsgBean> msgBeans = new ArrayList<>();
    AcceptListAdapter.OnClickCallBack clickCallBack = new AcceptListAdapter.OnClickCallBack() {
        //删除一个消息
        @Override
        public void deleItem(int positon) {
            showDeleDialog(positon);
        }

        //打开记录详情
        @Override
        public void openDetail(int positon) {
            MsgBean msgBean = msgBeans.get(positon);
            // The message content is JSON for AcceptBeen. An empty login account gets a toast
            // saying history requests cannot be opened.
            AcceptBeen acceptBeen = new Gson().fromJson(msgBean.getContent(), AcceptBeen.class);
            if (TextUtils.isEmpty(acceptBeen.getLoginAccount())) {
                ToastUtils.toast(AcceptListActivity.this, "历史好友申请记录无法打开");
                return;
            }
            FriendBean friendBean = FriendBeanDaoUtils.findByUserId(msgBean.getFromUserId(), true);
            // A missing friend record, or any status other than 0, goes to CardNoFriendActivity
            // with the message. Status 0 opens InforMainActivity with the friend record.
            if (friendBean == null || friendBean.getStatus() != 0) {
                Intent intent = new Intent(AcceptListActivity.this, CardNoFriendActivity.class);
                intent.putExtra("msgBean", msgBean);
                startActivity(intent);
            } else {
                Intent intent = new Intent(AcceptListActivity.this, InforMainActivity.class);
                intent.putExtra(FriendBean.BEAN, friendBean);
                startActivity(intent);
            }
        }
    };

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        setContentView(R.layout.activity_accept_list);
        ButterKnife.bind(this);
        intView();
        // Must follow intView, because loading notifies the adapter created there.
        readAcceptFormDB();
    }

    private void intView() {
        tx_title.setText("好友推荐信息");
        tx_title_right.setText("清空");
        tx_title_left.setVisibility(View.VISIBLE);
        adapter = new AcceptListAdapter(this, msgBeans);
        adapter.setOnLongClickCallBack(clickCallBack);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
        recyleView.setAdapter(adapter);
        recyleView.setLayoutManager(manager);
    }

    //从数据库加载数据
    private void readAcceptFormDB() {
        // Clearing first makes each reload replace the list rather than append to it.
        msgBeans.clear();
        List<MsgBean> msgBean21s = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder()
                .where(MsgBeanDao.Properties.MsgType.eq(21), MsgBeanDao.Properties.IsReceive.eq(true))
                .orderDesc(MsgBeanDao.Properties.SendTicks).build().list();
        // Empty result: show the tip and notify the now-empty list.
        if (msgBean21s == null || msgBean21s.isEmpty()) {
            adapter.notifyDataSetChanged();
            tv_tip.setVisibility(View.VISIBLE);
            return;
        }
        for (MsgBean msgBean : msgBean21s) {
            //处理状态为3的申请排在最前面
            if (3 == msgBean.getDealStatus()) {
                msgBeans.add(0, msgBean);
            } else {
                msgBeans.add(msgBean);
            }
        }
        adapter.notifyDataSetChanged();
        tv_tip.setVisibility(View.GONE);
    }

    @OnClick({com.belrofen.prod.R.id.tx_title_left, com.belrofen.prod.R.id.tx_title_right})
    public void onclick(View view) {
        switch (view.getId()) {
            case com.belrofen.prod.R.id.tx_title_left:
                finish();
                break;
            case com.belrofen.prod.R.id.tx_title_right:
                // Clear does nothing when the list is empty, so no dialog opens.
                if (msgBeans == null || msgBeans.isEmpty()) {
                    return;
                }
                showDeleDialog(-1);
                break;
        }
    }

    private CommonDialog deleDialog;

    //显示删除对话框
    private void showDeleDialog(final int position) {
        // The dialog is created once and reused; only its text and callback change on each call.
        if (deleDialog == null) {
            deleDialog = new CommonDialog(this);
            deleDialog.setCancelVisible(true);
            deleDialog.setNatives("取消");
            deleDialog.setPostion("确定");
        }
        if (-1 == position) {
            deleDialog.setContent("确定清空消息列表？");
        } else {
            deleDialog.setContent("确定删除此消息？");
        }
        // The callback is replaced on every call so that it captures the current position.
        deleDialog.setCallBack(new CommonDialog.ClickCallBack() {
            @Override
            public void clickCanncel() {
                deleDialog.dismiss();
            }

            @Override
            public void clickPostion() {
                if (-1 == position) {
                    // Each row is deleted from the database one by one before the in-memory list
                    // is cleared.
                    tv_tip.setVisibility(View.VISIBLE);
                    for (MsgBean msgBean : msgBeans) {
                        GreenDaoInstance.getInstance().msgBeanDao.delete(msgBean);
                    }
                    msgBeans.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    // position indexes msgBeans as it stood when the dialog was opened.
                    MsgBean msgBean = msgBeans.get(position);
                    GreenDaoInstance.getInstance().msgBeanDao.delete(msgBean);
                    msgBeans.remove(position);
                    adapter.notifyDataSetChanged();
                }
                deleDialog.dismiss();
            }
        });
        deleDialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, and EventBus throws if the same
        // subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering only in onDestroy means events keep arriving while the screen is stopped
        // but still alive.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it touches views and the adapter. Priority 1 puts it ahead
     * of default-priority subscribers in the same thread mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onFriendAcceptEvent(MsgEventBusBody.FriendAcceptEvent event) {
        readAcceptFormDB();
    }

}
