/*
 * Runs two password-recovery calls. checkSecurity posts to the security-check endpoint and passes
 * the response's data to the view, while reSetPwd posts the reset body and passes the whole
 * response. Both reach a view method named OnSuccess but with different argument types: the first
 * a ForgetPwdResBody, the second an ApiResponse. Failures from both go to OnFailed with the
 * message.
 */
package com.belrofen.mvp.presenter;

import com.belrofen.bean.ForgetPwdReqBody;
import com.belrofen.bean.ForgetPwdResBody;
import com.belrofen.bean.ResetPwdReqBody;
import com.belrofen.mvp.contract.ForgetPwdContract;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;

public class ForgetPwdPresenter implements ForgetPwdContract.Presenter{
    private ForgetPwdContract.View view;

    public ForgetPwdPresenter(ForgetPwdContract.View view) {
        this.view=view;
    }

    @Override
    public void checkSecurity(ForgetPwdReqBody body) {
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class)
                .checkSecurity(body), new ApiFactory.IResponseListener<ApiResponse<ForgetPwdResBody>>() {
            @Override
            public void onSuccess(ApiResponse<ForgetPwdResBody> data) {
                view.OnSuccess(data.getData());

            }

            @Override
            public void onFail(String msg) {
                view.OnFailed(msg);
            }
        });
    }

    @Override
    public void reSetPwd(ResetPwdReqBody body) {
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class)
                .resetPwd(body), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> data) {
                // Here the full response is passed instead of its data, so the view receives a
                // different type than it does after checkSecurity.
                view.OnSuccess(data);

            }

            @Override
            public void onFail(String msg) {
                view.OnFailed(msg);

            }
        });
    }
}
