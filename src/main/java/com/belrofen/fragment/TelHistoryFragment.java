package com.belrofen.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belrofen.Message.MsgEventBusBody;
import com.belrofen.R;
import com.belrofen.adapter.TelHistoryAdapter;
import com.belrofen.app.App;
import com.belrofen.components.widget.DividerItemDecoration;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.dialog.CommonDialog;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseFragment;
import com.belrofen.mvp.IBaseView;
import com.belrofen.service.TelHistoryService;
import com.belrofen.utils.Logger;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.TextSecurePreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通话记录
 */

public class TelHistoryFragment extends IBaseFragment<BasePresenter> implements IBaseView {
    private final static String TAG = "TelHistoryFragment";

    private View view;
    @BindView(R.id.btn_right)
    ImageView btnRight;
    @BindView(com.belrofen.prod.R.id.tx_title_left)
    TextView tvTitleLeft;
    @BindView(R.id.tv_all_tel)
    TextView tvAllTel;
    @BindView(R.id.tv_miss_tel)
    TextView tvMissTel;
    @BindView(R.id.srl_container)
    SmartRefreshLayout srlContainer;
    @BindView(R.id.rv_tel_history_list)
    RecyclerView rvTelHistoryList;
    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView txTitle;
    @BindView(com.belrofen.prod.R.id.tx_title_right)
    TextView tvTitleRight;
    private TelHistoryAdapter adapter;

    private List<MsgBean> msgBeanList = new ArrayList<>();
    private List<FriendBean> friendBeanList = new ArrayList<>();

    //是否显示未接来电
    private boolean showMissTel = false;
    private int onResumeTimes = 1;

    public static TelHistoryFragment newInstance() {
        TelHistoryFragment fragment = new TelHistoryFragment();
        WeakReference<TelHistoryFragment> weakReference = new WeakReference<>(fragment);
        fragment = weakReference.get();
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        EventBus.getDefault().register(this);
        if (view == null) {
            view = View.inflate(getActivity(), R.layout.fragment_tel_history, null);
            ButterKnife.bind(this, view);
            txTitle.setText(R.string.tel_history);
            tvTitleLeft.setBackground(null);
            tvTitleLeft.setVisibility(View.VISIBLE);
            tvTitleRight.setText("全部清空");
            btnRight.setVisibility(View.GONE);
            tvTitleRight.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.color_177EE5A));
            initEditTextView(editMode);
            srlContainer.setOnRefreshListener(refreshLayout -> loadDbData());
            getData();
        }
        return view;
    }

    private void getData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        adapter = new TelHistoryAdapter(getActivity(), msgBeanList, friendBeanList, new TelHistoryAdapter.ClickCallBack() {
            @Override
            public void delete() {
                loadDbData();
            }
        });
        rvTelHistoryList.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), 1, 0);
        rvTelHistoryList.addItemDecoration(itemDecoration);
        rvTelHistoryList.setAdapter(adapter);
        loadDbData();
    }

    private void loadDbData() {
        msgBeanList.clear();
        if (SystemConfigure.isSafety) {
            List<MsgBean> tempList = TelHistoryService.getInstance().getTelHistoryList();
            if (showMissTel) {//未接来电
                for (MsgBean bean : tempList) {
                    if (bean.isMissCall())
                        msgBeanList.add(bean);
                }
            } else {//所有通话
                msgBeanList.addAll(tempList);
            }
            friendBeanList = FriendBeanDaoUtils.queryAll(true);
            adapter.initData(msgBeanList, friendBeanList);
            adapter.notifyDataSetChanged();
            srlContainer.finishRefresh();
        }
    }

    @OnClick({R.id.tv_all_tel, R.id.tv_miss_tel, com.belrofen.prod.R.id.tx_title_left, com.belrofen.prod.R.id.tx_title_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case com.belrofen.prod.R.id.tx_title_right://全部清空
                showDeleDialog();
                break;
            case com.belrofen.prod.R.id.tx_title_left://编辑
                editMode = !editMode;
                initEditTextView(editMode);
                break;
            case R.id.tv_all_tel://全部通话
                tvAllTel.setBackgroundResource(R.drawable.tel_underline_left_focus);
                tvAllTel.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                tvMissTel.setBackgroundResource(R.drawable.tel_underline_right);
                tvMissTel.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_177EE5A));
                showMissTel = false;
                loadDbData();
                break;
            case R.id.tv_miss_tel://未接电话
                tvAllTel.setBackgroundResource(R.drawable.tel_underline_left);
                tvAllTel.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_177EE5A));
                tvMissTel.setBackgroundResource(R.drawable.tel_underline_right_focus);
                tvMissTel.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                showMissTel = true;
                loadDbData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadDbData();
        /* 清零未接来电数并通知未读数变化 */
        if (SystemConfigure.isLogin && onResumeTimes > 1) {
            int unread = TextSecurePreferences.getMissCallNumber(getActivity(), Long.parseLong(SystemConfigure.getUserId()), 0);
            MsgEventBusBody.AllUnreadEvent event = new MsgEventBusBody.AllUnreadEvent(-unread, MsgEventBusBody.AllUnreadEvent.TYPE_INIT, MsgEventBusBody.AllUnreadEvent.Source_Tel);
            EventBus.getDefault().post(event);
            TextSecurePreferences.setMissCallNumber(getActivity(), Long.parseLong(SystemConfigure.getUserId()), 0);
            onResumeTimes++;
            Logger.d(TAG, "onResume unread=" + unread);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private boolean editMode = false;

    private void initEditTextView(boolean visibility) {
        if (visibility) {
            tvTitleLeft.setText("取消");
            tvTitleLeft.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.color_177EE5A));
            tvTitleRight.setVisibility(View.VISIBLE);
        } else {
            tvTitleLeft.setText("编辑");
            tvTitleLeft.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.text_33));
            tvTitleRight.setVisibility(View.GONE);
        }
    }

    private CommonDialog deleDialog;

    private void showDeleDialog() {
        if (deleDialog == null) {
            deleDialog = new CommonDialog(getActivity());
            deleDialog.setCancelVisible(true);//取消键
            deleDialog.setNatives("取消");//取消键
            deleDialog.setPostion("确定");//确定键
        }
        deleDialog.setContent("确定清空通话列表？");
        deleDialog.setCallBack(new CommonDialog.ClickCallBack() {
            @Override
            public void clickCanncel() {
                deleDialog.dismiss();
            }

            @Override
            public void clickPostion() {
                TelHistoryService.getInstance().deleteCallMsgs(showMissTel, msgBeanList);//删除方法
                editMode = false;
                initEditTextView(editMode);
                deleDialog.dismiss();
                MsgEventBusBody.AllUnreadEvent event = new MsgEventBusBody.AllUnreadEvent(0, MsgEventBusBody.AllUnreadEvent.TYPE_INIT, MsgEventBusBody.AllUnreadEvent.Source_Tel);
                EventBus.getDefault().post(event);
            }
        });
        deleDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadEvent(MsgEventBusBody.AllUnreadEvent event) {
        int unread = event.getUnread();
        if (event.getSource() == MsgEventBusBody.AllUnreadEvent.Source_Tel) {
            unread = TextSecurePreferences.getMissCallNumber(getActivity(), Long.parseLong(SystemConfigure.getUserId()), 0);
            loadDbData();
        }

    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void OnSuccess(Object result) {

    }

    @Override
    public void OnFailed(String message) {

    }
}
