/*
 * Sends three rename requests and reports the results to the RemarkContract view: a remark through
 * remark, the caller's group nickname through setNickname, and the group name through
 * setGroupName. Failures of all three share OnFailed. The two group successes share
 * onGroupSetSuccess with a code saying which one finished.
 */
package com.belrofen.mvp.presenter;

import com.belrofen.bean.GroupSetReqBody;
import com.belrofen.bean.RemarkReqBody;
import com.belrofen.mvp.contract.RemarkContract;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;

public class RemarkPresenter implements RemarkContract.Presenter {

    private     RemarkContract.View view;

    public RemarkPresenter(RemarkContract.View view) {
        this.view=view;
    }

    @Override
    public void remark(RemarkReqBody bodyData) {

        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).remark(bodyData), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> data) {
                // Success needs status 1; any other status produces no callback. data is used
                // without a null check.
                int status = data.getStatus();

                if (1 == status) {
                    view.OnSuccess(data);
                }
            }

            @Override
            public void onFail(String errMsg) {
                view.OnFailed(errMsg);
            }
        });
    }

    @Override
    public void remarkGroupMyName(GroupSetReqBody bodyData) {

        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).setNickname(bodyData), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> data) {
                // Code 3 marks the nickname change and remarkGroupName sends 2, so the view can
                // branch on the code. The response itself is not inspected.
                view.onGroupSetSuccess(3);
            }

            @Override
            public void onFail(String errMsg) {
                view.OnFailed(errMsg);
            }
        });
    }



    @Override
    public void remarkGroupName(GroupSetReqBody bodyData) {


        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).setGroupName(bodyData), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> data) {
                // The code 2 tells onGroupSetSuccess that the group name was changed.
                view.onGroupSetSuccess(2);
            }

            @Override
            public void onFail(String errMsg) {
                view.OnFailed(errMsg);
            }
        });

    }
}
