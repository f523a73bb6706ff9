/*
 * Lets the user switch whether a group is open to joining and, when the user is the creator, open
 * the owner-change and manager-change screens. The GroupDetailsBean comes from the intent extra
 * "bean" and must be present, because initView reads it at once. Toggling the switch sends a
 * request through ApiFactory. On success the bean and its stored row are updated and a
 * GroupSetRefreshBody event is posted; on failure the switch is flipped back. Admin or manager
 * change events arriving over EventBus close the screen.
 */
package com.belrofen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.bean.GroupSetOpenJoinReqBody;
import com.belrofen.components.widget.SwitchView;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupManageActivity extends IBaseActivity {

    @BindView(com.belrofen.prod.R.id.tx_title)
    TextView tx_title;
    @BindView(com.belrofen.prod.R.id.tx_title_left)
    TextView tx_title_left;
    @BindView(R.id.sv_invite_flag)
    SwitchView svInviteFlag;
    @BindView(R.id.tv_group_manager_change)
    TextView tv_group_manager_change;// 管理员变更
    @BindView(R.id.tv_group_owner_change)
    TextView tv_group_owner_change;//群主变更
    @BindView(R.id.ll_admin_show)
    LinearLayout ll_admin_show;
    /**
     * Read from the intent in initView and kept in step with the server after each successful
     * toggle.
     */
    private GroupDetailsBean detailsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        setContentView(R.layout.activity_group_manage);
        // Registered here and unregistered in onDestroy, so the two change events below can close
        // this screen.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tx_title.setText("群管理");
        tx_title_left.setVisibility(View.VISIBLE);
        detailsBean = (GroupDetailsBean) getIntent().getSerializableExtra("bean");
        // The admin block is shown only when the bean marks the user as the group's creator.
        if (detailsBean.getIsCreater()) {
            ll_admin_show.setVisibility(View.VISIBLE);
        } else {
            ll_admin_show.setVisibility(View.GONE);
        }
        // The switch starts from the stored flag before the listener is attached.
        svInviteFlag.setState(detailsBean.getIsOpenJoin());
        svInviteFlag.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                // Open joining is sent as 1 and closed as 0.
                setIsOpenJoin(detailsBean.getGroupId(), 1);
            }

            @Override
            public void toggleToOff() {
                setIsOpenJoin(detailsBean.getGroupId(), 0);
            }
        });
    }

    @OnClick({com.belrofen.prod.R.id.tx_title_left, R.id.tv_group_owner_change, R.id.tv_group_manager_change} )
    public void onClick(View v) {
        switch (v.getId()) {
            case com.belrofen.prod.R.id.tx_title_left:
                finish();
                break;
            case R.id.tv_group_owner_change:
                Intent intent_owern_change = new Intent(this, ResetAdminActivity.class);
                // Both change screens receive the same details bean under the "bean" key.
                intent_owern_change.putExtra("bean", detailsBean);
                startActivity(intent_owern_change);
                break;
            case R.id.tv_group_manager_change:
                Intent intent = new Intent(this, ResetManngerActivity.class);
                intent.putExtra("bean", detailsBean);
                startActivity(intent);
                break;
        }
    }

    /**
     * Either change event closes this screen, and its payload is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeAdminEvent(EventBusPostBody.GroupChangeAdminBody adminBody) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeMamnngerEvent(EventBusPostBody.ResetMamnngerEventBody adminBody) {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * No presenter is used; the only request goes straight through ApiFactory in setIsOpenJoin.
     */
    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    private void setIsOpenJoin(long groupId, int isOpenJoin) {
        GroupSetOpenJoinReqBody param = new GroupSetOpenJoinReqBody();
        param.setIsOpenJoin(isOpenJoin);
        param.setGroupId(groupId);
        // The callback captures isOpenJoin and groupId, so each response acts on the value that
        // was sent with its own request.
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).setIsOpenJoin(param), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> data) {
                ToastUtils.toast(GroupManageActivity.this, isOpenJoin == 1 ? "开启成功" : "关闭成功");
                // The switch is set to the confirmed state, then the flag is saved on the bean and
                // its row is updated through groupDetailsBeanDao.
                svInviteFlag.setState(isOpenJoin == 1);
                detailsBean.setIsOpenJoin(isOpenJoin == 1);
                GreenDaoInstance.getInstance().groupDetailsBeanDao.update(detailsBean);
                // Subscribers learn which group's settings changed.
                EventBus.getDefault().post(new EventBusPostBody.GroupSetRefreshBody(groupId));
            }

            @Override
            public void onFail(String errMsg) {
                ToastUtils.toast(GroupManageActivity.this, errMsg);
                // Reverts the switch to the opposite of the requested state; for example, a failed
                // request to open (1) leaves it off.
                svInviteFlag.setState(isOpenJoin == 1 ? false : true);
            }
        });
    }

}
