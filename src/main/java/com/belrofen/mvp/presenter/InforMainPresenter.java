/*
 * Serves a friend-info screen with two calls: deleting a friend and fetching one friend's profile.
 * Deletion hands the raw ApiResponse to OnSuccess. The profile lookup first stores the returned
 * friend in the local database through FriendBeanDaoUtils and then passes it to OnSuccessDetail,
 * so the stored copy is updated before the view sees it.
 */
package com.belrofen.mvp.presenter;

import com.belrofen.bean.DeleFriendReqBody;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.mvp.contract.InforMainContract;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;

import java.util.List;

public class InforMainPresenter implements InforMainContract.Presenter {
    private InforMainContract.View view;

    public InforMainPresenter(InforMainContract.View view) {
        this.view = view;
    }

    /**
     * The reply's payload is typed only as Object, so the whole envelope is passed to OnSuccess
     * unchanged.
     */
    @Override
    public void deleFriend(DeleFriendReqBody body) {
        ApiFactory.requestPost(ApiFactory.
                createApi(ApiService.class).dele(body), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> bean) {
                view.OnSuccess(bean);
            }

            @Override
            public void onFail(String errMsg) {
                view.OnFailed(errMsg);
            }
        });
    }

    /**
     * msg is sent as the query to getFriendsMsg. A null envelope or a null or empty list produces
     * no view callback, and neither does a failed request.
     */
    @Override
    public void getDetailMsg(String msg) {
        ApiFactory.requestPost(ApiFactory.
                createApi(ApiService.class).getFriendsMsg(msg), new ApiFactory.IResponseListener<ApiResponse<List<FriendBean>>>() {
            @Override
            public void onSuccess(ApiResponse<List<FriendBean>> bean) {
                if (bean==null){
                    return;
                }
                List<FriendBean> data=bean.getData();
                if (data==null||data.isEmpty()){
                    return;
                }
                // Only the first match is used; any further entries in the list are discarded.
                FriendBean friendBean = data.get(0);
                FriendBeanDaoUtils.insertMultOne(friendBean);
                view.OnSuccessDetail(friendBean);

            }

            @Override
            public void onFail(String errMsg) {

            }
        });
    }
}
