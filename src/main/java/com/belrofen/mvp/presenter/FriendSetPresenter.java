/*
 * Changes per-friend settings. Pinning to the top goes through FriendService, while do-not-disturb
 * posts directly to the server. Both report success to the view with a FriendSetResBody, so one
 * success callback can handle either.
 */
package com.belrofen.mvp.presenter;

import com.belrofen.bean.FriendSetReqBody;
import com.belrofen.bean.FriendSetResBody;
import com.belrofen.mvp.contract.FriendSetContract;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.service.FriendService;
import com.belrofen.service.UIService;

public class FriendSetPresenter implements FriendSetContract.Presenter {
    private FriendSetContract.View view;

    public FriendSetPresenter(FriendSetContract.View view) {
        this.view = view;
    }

    @Override
    public void setOnTop(FriendSetReqBody body) {
        // Only the friend user id and the top flag are read from the body. FriendService supplies
        // the result object that goes to the view.
        FriendService.getInstance().changeTop(body.getFriendUserId(),
                body.getIsOntop(), new FriendService.ChangeTopListener() {
                    @Override
                    public void onSuccess(FriendSetResBody body) {
                        view.OnSuccess(body);
                    }

                    @Override
                    public void onFailed(String msg) {
                        view.OnFailed(msg);
                    }
                });

    }

    @Override
    public void setIsNoDisturb(final FriendSetReqBody body) {
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class)
                .friendNoDisturb(body), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> data) {
                // The response has no usable data, so the result is built locally. Type 1 marks a
                // do-not-disturb change, and the status is taken from the request as sent, not
                // from the server.
                FriendSetResBody resBody = new FriendSetResBody();
                resBody.setType(1);
                resBody.noDisturbStatus = body.isNoDisturb();
                view.OnSuccess(resBody);
                // The UIService notification runs only on success, after the view has been
                // updated.
                UIService.notifyMsgResetHarassFree();
            }

            @Override
            public void onFail(String msg) {
                view.OnFailed(msg);

            }
        });
    }
}
