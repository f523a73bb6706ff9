/*
 * Posts a security code change to the server and relays the result to the view: the raw response
 * on success, or the message on failure.
 */
package com.belrofen.mvp.presenter;

import com.belrofen.bean.EditSafetyCodeReqBody;
import com.belrofen.mvp.contract.EditSafetyCodeContract;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;

public class EditSafetyCodePresenter implements EditSafetyCodeContract.Presenter{
    private EditSafetyCodeContract.View view;

    public EditSafetyCodePresenter(EditSafetyCodeContract.View view) {
        this.view=view;
    }

    @Override
    public void EditSafetyCode(EditSafetyCodeReqBody body) {
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class)
                .editSecurityCode(body), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> data) {
                // The whole response is passed, with no null check and no unwrapping of its data
                // field.
                view.OnSuccess(data);

            }

            @Override
            public void onFail(String msg) {
                view.OnFailed(msg);
            }
        });
    }
}
