/*
 * Sends name changes and password changes to the server through two separate endpoints that take
 * the same request body type. Both report through the same view callbacks: the raw response on
 * success, or the message on failure. From the callback alone, the view cannot tell which of the
 * two requests finished.
 */
package com.belrofen.mvp.presenter;

import com.belrofen.bean.ChangeIfoReqBody;
import com.belrofen.mvp.contract.ChangeIfoContract;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;

public class ChangeInfoPresenter implements ChangeIfoContract.Presenter{
    private ChangeIfoContract.View view;

    public ChangeInfoPresenter(ChangeIfoContract.View view) {
        this.view=view;
    }

    @Override
    public void changeNameInfo(ChangeIfoReqBody body) {
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class)
                .changeNmae(body), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> data) {
                // The full response is passed, not its data field, and no null check is made.
                // changePassWordInfo handles its response the same way.
                view.OnSuccess(data);
            }

            @Override
            public void onFail(String msg) {
                view.OnFailed(msg);
            }
        });
    }

    @Override
    public void changePassWordInfo(ChangeIfoReqBody body) {
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class)
                .changePassWord(body), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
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
