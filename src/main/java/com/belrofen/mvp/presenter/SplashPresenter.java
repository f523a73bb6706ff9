/*
 * Handles the splash screen's start-up calls: fetching a sibid, checking for an app update and
 * validating a stored token, each answered through the SplashContract view. checkVersion uses
 * requestGet, and its listener receives an AddressResBody directly rather than wrapped in
 * ApiResponse. A failed token check also posts LoginChangeBody(false) on the default EventBus, so
 * subscribers outside the view learn of it.
 */
package com.belrofen.mvp.presenter;

import com.belrofen.app.App;
import com.belrofen.bean.AddressResBody;
import com.belrofen.bean.CheckTokenResBody;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.bean.SibidResBody;
import com.belrofen.mvp.contract.SplashContract;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class SplashPresenter implements SplashContract.Presenter {
    private SplashContract.View view;

    public SplashPresenter(SplashContract.View view) {
        this.view = view;

    }


    @Override
    public void getSlid(String sibid) {

        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).getSibid(sibid), new ApiFactory.IResponseListener<ApiResponse<SibidResBody>>() {
            @Override
            public void onSuccess(ApiResponse<SibidResBody> response) {
                // A null response produces no callback; null data is forwarded to getSibidSuccess.
                if (response == null) {
                    return;
                }
                view.getSibidSuccess(response.getData());
            }

            @Override
            public void onFail(String errMsg) {
                view.getSibidError(errMsg);
            }
        });


    }

    @Override
    public void checkVersion() {
        // The current time in milliseconds is passed to appUpdate, so each check sends a different
        // argument.
        long tempTime = System.currentTimeMillis();
        ApiFactory.requestGet(ApiFactory.createApi(ApiService.class).appUpdate(tempTime), new ApiFactory.IResponseListener<AddressResBody>() {
            @Override
            public void onSuccess(AddressResBody data) {
                if (data == null) {
                    return;
                }
                view.onCheckSuccess(data);
            }

            @Override
            public void onFail(String errMsg) {
                // The error is shown as a toast here and also passed to the view, so a view that
                // toasts it as well shows it twice.
                ToastUtils.toast(App.getInstance(), errMsg);
                view.onCheckFailed(errMsg);
            }
        });

    }

    @Override
    public void checkToken(CheckTokenResBody bodyData) {

        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).checkToken(bodyData), new ApiFactory.IResponseListener<ApiResponse<CheckTokenResBody>>() {
            @Override
            public void onSuccess(ApiResponse<CheckTokenResBody> response) {
                // A null response or null data ends with no callback: neither OnSuccess nor
                // OnFailed runs, and no event is posted.
                if (response == null) {
                    return;
                }
                CheckTokenResBody data = response.getData();

                if (data == null) {
                    return;
                }
                view.OnSuccess(data);

            }

            @Override
            public void onFail(String errMsg) {
                view.OnFailed(errMsg);
                // Posted after the view callback, so EventBus subscribers also react to the failed
                // token check.
                EventBus.getDefault().post(new EventBusPostBody.LoginChangeBody(false));

            }
        });
    }
}
