/*
 * Uploads a new personal profile photo and relays the server's reply to its view.
 */
package com.belrofen.mvp.presenter;

import com.belrofen.bean.ChangePhotoResBody;
import com.belrofen.mvp.contract.PersonaInfoContract;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;

import okhttp3.RequestBody;

public class PersonaInfoPresenter implements PersonaInfoContract.Presenter {

    private PersonaInfoContract.View view;

    public PersonaInfoPresenter(PersonaInfoContract.View view) {
        this.view=view;
    }

    /**
     * The caller builds the okhttp RequestBody. The reply's ChangePhotoResBody goes straight to
     * OnSuccess, unlike the group-photo change, which copies getNewPhotoUrl into a
     * GroupSetResBody.
     */
    @Override
    public void ChangePhoto(RequestBody body) {
        ApiFactory.requestPost(ApiFactory.
                createApi(ApiService.class).ChangePhoto(body), new ApiFactory.IResponseListener<ApiResponse<ChangePhotoResBody>>() {
            @Override
            public void onSuccess(ApiResponse<ChangePhotoResBody> bean) {
                view.OnSuccess(bean.getData());
            }

            @Override
            public void onFail(String errMsg) {
                view.OnFailed(errMsg);
            }
        });
    }
}
