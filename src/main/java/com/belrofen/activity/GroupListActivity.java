/*
 * Shows the user's groups in a list and acts on a tapped group in one of two modes. If the
 * launching intent carries a FriendBean or a MyMessage, a tap opens a ForwardDialog. Confirming
 * that dialog posts a ResendEvent for the chosen group, returns RESULT_OK and closes the screen.
 * Otherwise a tap asks the presenter for the group's details, and onSuccessDetail opens
 * PrivateChatActivity for that group. The presenter fills the list through OnSuccess, which also
 * stores the groups with GroupListDaoUtils, while OnFailed falls back to the stored groups.
 * Group-change EventBus events between onCreate and onDestroy trigger a reload or a remark update.
 */
package com.belrofen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.Message.MsgEventBusBody;
import com.belrofen.R;
import com.belrofen.adapter.GroupListAdapter;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.bean.MyMessage;
import com.belrofen.components.widget.DividerItemDecoration;
import com.belrofen.components.widget.WrapContentLinearLayoutManager;
import com.belrofen.db.GroupDetailsDaoUtils;
import com.belrofen.db.GroupListDaoUtils;
import com.belrofen.db.bean.ConversationBean;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.db.bean.GroupListBean;
import com.belrofen.dialog.ForwardDialog;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.mvp.contract.GroupListContract;
import com.belrofen.mvp.presenter.GroupListPresenter;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupListActivity extends IBaseActivity<GroupListPresenter> implements GroupListContract.View {

    @BindView(R.id.rv_group)
    RecyclerView recyleView;
    @BindView(com.belrofen.prod.R.id.tx_title_left)
    TextView tx_title_left;
    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView tx_title;
    @BindView(R.id.btn_right)
    ImageView btn_right;
    private GroupListAdapter adapter;
    /**
     * Rows handed to the adapter; OnSuccess and OnFailed clear and refill this same list object
     * instead of replacing it, then notify the adapter.
     */
    private List<GroupListBean> list = new ArrayList<>();
    /**
     * Read from the intent; when non-null, a tap forwards to the tapped group and the dialog shows
     * this friend's nickname.
     */
    private FriendBean targetBean;
    /**
     * Message read from the intent under ForwardDialog.TAG_MSG; when non-null, a tap also opens
     * the forward dialog.
     */
    private MyMessage myMessage;

    @Override
    protected GroupListPresenter getPresenter() {
        return new GroupListPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        setContentView(R.layout.activity_group_list);
        ButterKnife.bind(this);
        // Guarded because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Either extra may be absent, and which ones are present decides what an item tap does.
        targetBean = (FriendBean) getIntent().getSerializableExtra(FriendBean.BEAN);
        myMessage=(MyMessage) getIntent().getSerializableExtra(ForwardDialog.TAG_MSG);
        initView();
    }

    private void initView() {
        tx_title_left.setVisibility(View.VISIBLE);
        tx_title.setText("群组");
        WrapContentLinearLayoutManager llm = new WrapContentLinearLayoutManager(this);
        adapter = new GroupListAdapter(this, list);
        adapter.setItemClick(itemClickCallBack);
        recyleView.setLayoutManager(llm);
        DividerItemDecoration divider = new DividerItemDecoration(this, 1, 1);
        recyleView.addItemDecoration(divider);

        recyleView.setAdapter(adapter);
        // The first load happens only when SystemConfigure.isSafety is true; otherwise the list
        // stays empty until an outGroup event asks for it.
        if (SystemConfigure.isSafety) {
            mPresenter.getGroupList();
        }
    }

    @OnClick({R.id.btn_right, com.belrofen.prod.R.id.tx_title_left})
    public void onClickView(View view) {
        // Only the tx_title_left click acts here; other ids routed to this method fall through.
        if (view.getId() == com.belrofen.prod.R.id.tx_title_left) {
            finish();

        }
    }

    @Override
    public void OnSuccess(Object body) {
        // Unchecked cast, so the presenter must deliver an ApiResponse whose data is the group
        // list.
        ApiResponse<List<GroupListBean>> response = (ApiResponse<List<GroupListBean>>) body;
        list.clear();
        List<GroupListBean> data = response.getData();
        list.addAll(data);
        // Stores the fresh server list so OnFailed can show it when a later request fails.
        GroupListDaoUtils.insertMult(list);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onSuccessDetail(GroupDetailsBean bean) {
        toChatActivity(bean.getGroupId());
    }

    @Override
    public void OnFailed(String msg) {

        // Falls back to the groups last stored locally, then shows the error text.
        list.clear();
        list.addAll(GroupListDaoUtils.queryAll());
        adapter.notifyDataSetChanged();
        ToastUtils.toast(this, msg);
    }

   GroupListAdapter.OnItemClickCallBack itemClickCallBack=new GroupListAdapter.OnItemClickCallBack() {
       @Override
       public void itemClick(GroupListBean groupListBody ) {
           // Forward mode: the tapped group is remembered so clickPostion can read its id after
           // the dialog is confirmed.
           if (null != targetBean) {
               selectGroupBody=groupListBody;
               initDialog(selectGroupBody.getPhotoUrl(),selectGroupBody.getGroupName());

           }else if(null!=myMessage){
               selectGroupBody=groupListBody;
               initDialog(selectGroupBody.getPhotoUrl(),selectGroupBody.getGroupName());
           } else {
               GroupDetailsBean groupDetailsBean = GroupDetailsDaoUtils.find(groupListBody.getGroupId());
               // Chat mode: the chat screen opens only after the presenter returns the details,
               // through onSuccessDetail.
               mPresenter.getGroupDetails(groupListBody.getGroupId());

           }
       }
   };

    /**
     * Set by itemClick before the dialog is shown, so it is non-null whenever clickPostion runs.
     */
    private GroupListBean selectGroupBody;
    private ForwardDialog cardSendDialog;
    private void initDialog(String path,String title) {
        // The dialog is created once and reused; later taps only refill its data before showing it
        // again.
        if (null == cardSendDialog) {
            cardSendDialog =new ForwardDialog(this);
            cardSendDialog.setCallBack(clickCallBack);
        }
        // A forwarded friend card shows the friend's nickname; a forwarded message passes an empty
        // name.
        if(null!=targetBean) {
            cardSendDialog.initOneData(path, title, targetBean.getNickname(),myMessage);
        }else {

            cardSendDialog.initOneData(path, title,"",myMessage);
        }
        cardSendDialog.show();

    }

    ForwardDialog.ClickCallBack clickCallBack=new ForwardDialog.ClickCallBack() {
        @Override
        public void clickCanncel() {
            cardSendDialog.dismiss();
        }

        @Override
        public void clickPostion(String msg) {
            MsgEventBusBody.ResendEvent eventBus;
            // The event kind is 0 when a friend card is forwarded and 1 otherwise, so receivers
            // can tell the two cases apart.
            if (null != targetBean) {
                eventBus = new MsgEventBusBody.ResendEvent(0);

            }else {
                eventBus = new MsgEventBusBody.ResendEvent(1);
            }
            // Only the target group id is filled in; it travels to receivers with the
            // leave-message text typed in the dialog.
            ConversationBean conversationBean=new ConversationBean();
            conversationBean.setFromGroupId(selectGroupBody.getGroupId());
            eventBus.setReSendBean(conversationBean);
            eventBus.setLeaveMsg(msg);
            EventBus.getDefault().post(eventBus);
            cardSendDialog.dismiss();
            // RESULT_OK tells the caller that the forward was posted before this screen closes.
            setResult(RESULT_OK);
            finish();
        }
    };

    private void toChatActivity(long groupId) {
        Intent intent = new Intent(this, PrivateChatActivity.class);
        intent.putExtra("FromGroupId", groupId);
        startActivity(intent);
    }

    /**
     * 成员变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void outGroup(EventBusPostBody.GroupUpdata updata) {
        // Only these three update types reload the list from the server, and other types are
        // ignored. Unlike initView, this reload does not check SystemConfigure.isSafety.
        if (updata.type == 13 || updata.type == 9992 ||
                updata.type == 9995) {
            mPresenter.getGroupList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void remarkEvent(EventBusPostBody.GroupSetBody bean) {
        // Type 2 carries a new remark, which the adapter applies without a reload.
        if (2 == bean.getType()) {
            adapter.remarkNmae(bean.getRemark());
        }

    }
    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops further events from reaching this screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

}
