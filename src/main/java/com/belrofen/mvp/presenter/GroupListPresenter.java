/*
 * Loads the user's group list and a single group's details for a list screen. The list request
 * posts directly and hands the whole ApiResponse envelope, not just the list, to OnSuccess. The
 * details request goes through GroupSetService and arrives via onSuccessDetail. Both paths share
 * OnFailed, so that callback alone does not say which request failed.
 */
package com.belrofen.mvp.presenter;

import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.db.bean.GroupListBean;
import com.belrofen.mvp.contract.GroupListContract;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.service.GroupSetService;

import java.util.List;

public class GroupListPresenter implements GroupListContract.Presenter {

    private GroupListContract.View view;

    public GroupListPresenter(GroupListContract.View view) {
        this.view=view;
    }

    /**
     * A null envelope, a null list or an empty list ends with no callback. An account with no
     * groups therefore gets neither OnSuccess nor OnFailed.
     */
    @Override
    public void getGroupList() {
        ApiFactory.requestPost(ApiFactory.
                createApi(ApiService.class).getGroupList(), new ApiFactory.IResponseListener<ApiResponse<List<GroupListBean>>>() {
            @Override
            public void onSuccess(ApiResponse<List<GroupListBean>> bean) {
                if (bean==null){
                    return;
                }
                List<GroupListBean> data=bean.getData();
                if (data==null||data.isEmpty()){
                    return;
                }
                view.OnSuccess(bean);
            }

            @Override
            public void onFail(String errMsg) {
                view.OnFailed(errMsg);
            }
        });
    }

    /**
     * GroupSetService owns this request. The listener only relays its detail or its error message
     * to the view.
     */
    @Override
    public void getGroupDetails(long   groupId){
        GroupSetService.getInstance().getGroupDetails(groupId,new GroupSetService.GetGroupDetailListner(){
            @Override
            public void getDetail(GroupDetailsBean bean) {
                view.onSuccessDetail(bean);
            }

            @Override
            public void getDetailError(String msg) {
                view.OnFailed(msg);
            }
        });
    }
}
