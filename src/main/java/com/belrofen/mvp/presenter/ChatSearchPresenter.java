/*
 * Loads the group list from the server and passes the whole response to the view, but only when it
 * holds at least one group.
 */
package com.belrofen.mvp.presenter;

import com.belrofen.db.bean.GroupListBean;
import com.belrofen.mvp.contract.ChatSearchContract;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;

import java.util.List;

public class ChatSearchPresenter implements ChatSearchContract.Presenter{

    private ChatSearchContract.View view;

    public ChatSearchPresenter(ChatSearchContract.View view) {
        this.view=view;
    }


    @Override
    public void getMsgList() {
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class)
                .getGroupList(), new ApiFactory.IResponseListener<ApiResponse<List<GroupListBean>>>() {
            @Override
            public void onSuccess(ApiResponse<List<GroupListBean>> data) {
                if (data==null)return;
                // A null or empty list returns without calling the view. In that case the view
                // gets neither OnSuccess nor OnFailed.
                if (data.getData()==null||data.getData().isEmpty()){
                    return;
                }
                view.OnSuccess(data);
            }

            @Override
            public void onFail(String msg) {
                view.OnFailed(msg);
            }
        });
    }
}
