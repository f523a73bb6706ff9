/*
 * Sends the logout request and tells the view when the server confirms it.
 */
package com.belrofen.mvp.presenter;

import com.belrofen.mvp.contract.MineContract;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;

public class MinePresenter implements MineContract.Presenter {
    private MineContract.View view;

    public MinePresenter(MineContract.View view) {
        this.view=view;
    }

    /**
     * A null envelope gives no callback, and a failure calls nothing, so OnSuccess with the whole
     * envelope is the only signal the view gets.
     */
    @Override
    public void logout() {
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).logout(), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> bean) {
                if (bean==null){
                    return;
                }
                view.OnSuccess(bean);
            }

            @Override
            public void onFail(String errMsg) {

            }
        });
    }
}
