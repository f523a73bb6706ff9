/*
 * Posts an apply request body to the server and relays the result to the view: the raw response on
 * success, or the message on failure.
 */
package com.belrofen.mvp.presenter;

import com.belrofen.bean.ApplyReqBody;
import com.belrofen.mvp.contract.ApplyContract;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;

public class ApplyPresenter implements ApplyContract.Presenter{
    private ApplyContract.View view;

    public ApplyPresenter(ApplyContract.View view) {
        this.view=view;
    }

    @Override
    public void apply(ApplyReqBody body) {
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class)
                .apply(body), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> data) {
                // No null check is made here, unlike several sibling presenters, so the response
                // reaches the view exactly as the listener delivers it.
                view.OnSuccess(data);
            }

            @Override
            public void onFail(String msg) {
                view.OnFailed(msg);
            }
        });
    }
}
