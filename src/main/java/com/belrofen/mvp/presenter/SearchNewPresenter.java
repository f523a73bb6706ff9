/*
 * Looks up one user by a search key and sends the matching FriendBean to the SearchNewContract
 * view.
 */
package com.belrofen.mvp.presenter;

import com.belrofen.db.bean.FriendBean;
import com.belrofen.mvp.contract.SearchNewContract;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;

public class SearchNewPresenter implements SearchNewContract.Presenter {

    private SearchNewContract.View view;

    public SearchNewPresenter(SearchNewContract.View view) {
        this.view = view;
    }

    @Override
    public void searchUserByKey(String key) {

        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).searchByKey(key), new ApiFactory.IResponseListener<ApiResponse<FriendBean>>() {
            @Override
            public void onSuccess(ApiResponse<FriendBean> response) {
                // Empty results are turned into failures. A null response and null data each send
                // their own fixed message to OnFailed, so OnSuccess never receives null.
                if(response==null){
                    view.OnFailed("查询失败");
                    return;
                }
                FriendBean data = response.getData();
                if(data==null){
                    view.OnFailed("该用户不存在");
                    return;
                }
                view.OnSuccess(data);
            }

            @Override
            public void onFail(String errMsg) {
                view.OnFailed(errMsg);
            }
        });
    }

}
