/*
 * Sends one chat message to the server and relays the reply to its view.
 */
package com.belrofen.mvp.presenter;

import com.belrofen.bean.SendMsgReqBody;
import com.belrofen.bean.SendMsgResponseBody;
import com.belrofen.mvp.contract.MsgContract;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;

public class MsgPresenter implements MsgContract.Presenter {

    private MsgContract.View view;

    public MsgPresenter(MsgContract.View view) {
        this.view=view;
    }

    /**
     * The whole ApiResponse of SendMsgResponseBody is passed to OnSuccess unchanged, so the view
     * unpacks it itself. The failure text goes to OnFailed.
     */
    @Override
    public void sentMsg(SendMsgReqBody body) {
        ApiFactory.requestPost(ApiFactory.
                createApi(ApiService.class).sentMsg(body), new ApiFactory.IResponseListener<ApiResponse<SendMsgResponseBody>>() {
            @Override
            public void onSuccess(ApiResponse<SendMsgResponseBody> bean) {
                view.OnSuccess(bean);
            }

            @Override
            public void onFail(String errMsg) {
                view.OnFailed(errMsg);
            }
        });
    }
}
