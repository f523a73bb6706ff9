/*
 * Posts security-code settings with securityCodeSet. After the server accepts them, it caches the
 * new on/off state in SystemConfigure and SPUtils, then notifies the view. Both methods send the
 * same body type to the same endpoint and differ only in which local flag they update.
 */
package com.belrofen.mvp.presenter;

import com.belrofen.bean.ChageSafetyCodeReqBody;
import com.belrofen.mvp.contract.SafetyCodeContract;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.utils.SPKey;
import com.belrofen.utils.SPUtils;
import com.belrofen.utils.SystemConfigure;

public class SafetyCodePresenter implements SafetyCodeContract.Presenter {

    private SafetyCodeContract.View view;

    public SafetyCodePresenter(SafetyCodeContract.View view) {
        this.view = view;
    }

    @Override
    public void IsCheckEveryTime(ChageSafetyCodeReqBody reqBody) {

        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).securityCodeSet(reqBody), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> data) {

                // reqBody is read inside the listener, so changing it while the request is in
                // flight changes the stored value. getIsOpen 1 gives true; any other value gives
                // false.
                SystemConfigure.IsCheckEveryTime = reqBody.getIsOpen() == 1 ? true : false;
                SPUtils.putBoolean(SPKey.KEY_IsCheckEveryTime, SystemConfigure.IsCheckEveryTime);
                view.OnSuccess(data);
            }

            @Override
            public void onFail(String errMsg) {
                view.OnFailed(errMsg);
            }
        });
    }

    @Override
    public void IsCleanChatMsg(ChageSafetyCodeReqBody reqBody) {

        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).securityCodeSet(reqBody), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> data) {

                // Same as IsCheckEveryTime, but the result goes into IsClearBySpareUsed and its
                // own preference key.
                SystemConfigure.IsClearBySpareUsed = reqBody.getIsOpen() == 1 ? true : false;
                SPUtils.putBoolean(SPKey.KEY_IsClearBySpareUsed, SystemConfigure.IsClearBySpareUsed);
                view.OnSuccess(data);
            }

            @Override
            public void onFail(String errMsg) {
                view.OnFailed(errMsg);
            }
        });
    }
}
