/*
 * Posts the request body to the setSecurityCode endpoint and relays the result to the view: the
 * raw response on success, or the message on failure. It follows the same pattern as
 * EditSafetyCodePresenter, but calls the set endpoint instead of the edit endpoint.
 */
package com.belrofen.mvp.presenter;

import com.belrofen.bean.FistSafetyCodeReqBody;
import com.belrofen.mvp.contract.FistSafetyCodeContract;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;

public class FistSafetyCodePresenter implements FistSafetyCodeContract.Presenter {

    private FistSafetyCodeContract.View view;

    public FistSafetyCodePresenter(FistSafetyCodeContract.View view) {
        this.view = view;
    }

    @Override
    public void setSecurityCode(FistSafetyCodeReqBody body) {
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class)
                .setSecurityCode(body), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> data) {
                view.OnSuccess(data);
            }

            @Override
            public void onFail(String msg) {
                view.OnFailed(msg);
            }
        });
    }
}
