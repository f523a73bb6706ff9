/*
 * Posts a SecretProtectionReqBody to setSecret and forwards either the raw ApiResponse or the
 * error text to the view.
 */
package com.belrofen.mvp.presenter;

import com.belrofen.bean.SecretProtectionReqBody;
import com.belrofen.mvp.contract.SecretProtectionContract;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;

public class SecretProtectionPresenter implements SecretProtectionContract.Presenter {

    private SecretProtectionContract.View view;

    public SecretProtectionPresenter(SecretProtectionContract.View view) {
        this.view = view;
    }

    @Override
    public void setSecretProtection(SecretProtectionReqBody bodyData) {

        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).setSecret(bodyData), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> data) {
                // No status or null check is made, so any reply that reaches onSuccess counts as
                // success for the view.
                view.OnSuccess(data);
            }

            @Override
            public void onFail(String errMsg) {
                view.OnFailed(errMsg);
            }
        });
    }
}
