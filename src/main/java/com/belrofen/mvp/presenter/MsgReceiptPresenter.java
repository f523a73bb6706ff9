/*
 * Posts an ApplyReqBody to the apply endpoint and relays the outcome. Its contract is imported
 * from com.belrofen.mvp, not from the contract subpackage the other presenters use.
 */
package com.belrofen.mvp.presenter;

import com.belrofen.bean.ApplyReqBody;
import com.belrofen.mvp.MsgReceiptContract;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;

public class MsgReceiptPresenter implements MsgReceiptContract.Presenter {

    private MsgReceiptContract.View view;

    public MsgReceiptPresenter(MsgReceiptContract.View view) {
        this.view=view;
    }

    /**
     * The envelope is passed to OnSuccess as is, with no null or payload check.
     */
    @Override
    public void apply(ApplyReqBody body) {
        ApiFactory.requestPost(ApiFactory.
                createApi(ApiService.class).apply(body), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> data) {
                view.OnSuccess(data);
            }

            @Override
            public void onFail(String errMsg) {
                view.OnFailed(errMsg);
            }
        });
    }
}
