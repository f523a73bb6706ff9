/*
 * Pushes two privacy switches to the server and copies each accepted value into SystemConfigure
 * and SharedPreferences through SPUtils, so other code reads the new setting. Both methods take an
 * int flag where 1 means on and any other value means off. Local state is changed only inside the
 * success listener, so a failed post leaves the cached setting as it was.
 */
package com.belrofen.mvp.presenter;

import com.belrofen.bean.MsgCallBackReqBody;
import com.belrofen.bean.ShowOnLineReqBody;
import com.belrofen.mvp.contract.PrivacyContract;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.utils.SPKey;
import com.belrofen.utils.SPUtils;
import com.belrofen.utils.SystemConfigure;

public class PrivacyPresenter implements PrivacyContract.Presenter {

    private PrivacyContract.View view;

    public PrivacyPresenter(PrivacyContract.View view) {
        this.view = view;
    }

    @Override
    public void setShowOnLine(int showOnline) {

        ShowOnLineReqBody showOnLineReqBody = new ShowOnLineReqBody();
        showOnLineReqBody.newIsShowOnline = showOnline;
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).setShowOnLine(showOnLineReqBody), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> data) {
                // Local state follows the server only after success. For example, showOnline 1
                // gives true, while 0 and 2 both give false. The value is set in memory, then
                // persisted, then the view is told.
                SystemConfigure.IsShowOnline = showOnline == 1 ? true : false;
                SPUtils.putBoolean(SPKey.KEY_ISHOWONLINE, SystemConfigure.IsShowOnline);
                view.OnSuccess(data);
            }

            @Override
            public void onFail(String errMsg) {
                view.OnFailed(errMsg);
            }
        });
    }

    @Override
    public void setMsgCallBack(int isReceived) {
        MsgCallBackReqBody msgCallBackReqBody = new MsgCallBackReqBody();
        msgCallBackReqBody.newIsViewedAck = isReceived;
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).msgCallBack(msgCallBackReqBody), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> data) {
                // Unlike setShowOnLine, this path also requires status 1. Any other status does
                // nothing, not even onMsgCallBackErroe, so the view gets no reply. data is used
                // without a null check.
                int status = data.getStatus();
                if (1 == status) {
                    SPUtils.putBoolean(SPKey.KEY_MSGCALLBACK, isReceived == 1 ? true : false);
                    SystemConfigure.setUserChange();
                    view.onMsgCallBackSuccess();
                }
            }

            @Override
            public void onFail(String errMsg) {
                view.onMsgCallBackErroe(errMsg);
            }
        });
    }
}
