/*
 * Posts a MangeChangeBody to the setGroupMannger endpoint and relays the outcome to its view.
 */
package com.belrofen.mvp.presenter;

import com.belrofen.bean.MangeChangeBody;
import com.belrofen.mvp.contract.MangerChangeContract;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;

public class MangeChangePresenter implements MangerChangeContract.Presenter {

    private MangerChangeContract.View view;
    public MangeChangePresenter(MangerChangeContract.View view) {
        this.view=view;
    }

    /**
     * The payload, typed only as Object, goes to OnSuccess exactly as returned. There is no
     * envelope check, and errors go to OnFailed.
     */
    @Override
    public void mangeChange(MangeChangeBody body) {
        ApiFactory.requestPost(ApiFactory.
                createApi(ApiService.class).setGroupMannger(body), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> bean) {
                view.OnSuccess(bean.getData());
            }

            @Override
            public void onFail(String errMsg) {
                view.OnFailed(errMsg);
            }
        });
    }
}
