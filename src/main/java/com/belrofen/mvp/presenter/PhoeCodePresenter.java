/*
 * Sends the phone-code and submit steps of three account flows to the server and hands each
 * outcome to the PhoneCodeContract view. The flows are binding a phone, finding a password, and
 * the flow whose endpoints are changPhoneFour and changPhoneFive. Each method makes one post
 * through ApiFactory.requestPost with an anonymous listener. The three get...Code methods report
 * through OnSuccess and OnFailed, while the three submit methods report through onSubmitSuccess
 * and onSubmitError, so the view can tell the two stages apart. Each method builds a fresh
 * ApiService with ApiFactory.createApi, and the only state kept is the view passed to the
 * constructor.
 */
package com.belrofen.mvp.presenter;

import com.belrofen.bean.StepTokenResBody;
import com.belrofen.mvp.contract.PhoneCodeContract;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;

public class PhoeCodePresenter implements PhoneCodeContract.Presenter {
    /**
     * Set once in the constructor and used by every listener below; no method checks it for null.
     */
    private PhoneCodeContract.View view;

    public PhoeCodePresenter(PhoneCodeContract.View view) {
        this.view = view;
    }

    @Override
    public void getBindPhonCode(StepTokenResBody bodyData) {
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).bindPhoneTwo(bodyData), new ApiFactory.IResponseListener<ApiResponse<StepTokenResBody>>() {
            @Override
            public void onSuccess(ApiResponse<StepTokenResBody> response) {
                // A null response, or one with null data, ends silently, so for that request the
                // view receives neither OnSuccess nor OnFailed.
                if(response!=null){
                    if(response.getData()!=null){
                        view.OnSuccess(response.getData());
                    }
                }
            }

            @Override
            public void onFail(String errMsg) {
                view.OnFailed(errMsg);
            }
        });

    }

    @Override
    public void getFindPwdCode(StepTokenResBody bodyData) {

        // Same pattern as getBindPhonCode; only the endpoint differs, here findPwdTwo.
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).findPwdTwo(bodyData), new ApiFactory.IResponseListener<ApiResponse<StepTokenResBody>>() {
            @Override
            public void onSuccess(ApiResponse<StepTokenResBody> response) {
                if(response!=null){
                    if(response.getData()!=null){
                        view.OnSuccess(response.getData());
                    }
                }
            }

            @Override
            public void onFail(String errMsg) {
                view.OnFailed(errMsg);
            }
        });
    }

    @Override
    public void getChangePwdCode(StepTokenResBody bodyData) {

        // The endpoint is changPhoneFour. A null response or null data is dropped the same way as
        // in the other code requests.
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).changPhoneFour(bodyData), new ApiFactory.IResponseListener<ApiResponse<StepTokenResBody>>() {
            @Override
            public void onSuccess(ApiResponse<StepTokenResBody> response) {
                if(response!=null){
                    if(response.getData()!=null){
                        view.OnSuccess(response.getData());
                    }
                }
            }

            @Override
            public void onFail(String errMsg) {
                view.OnFailed(errMsg);
            }
        });
    }

    @Override
    public void submitBindPhone(StepTokenResBody bodyData) {

        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).bindPhoneThree(bodyData), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> response) {
                // Passes the whole ApiResponse rather than its data and does no null check, so the
                // view gets whatever the listener was given.
                view.onSubmitSuccess(response);
            }

            @Override
            public void onFail(String errMsg) {
                view.onSubmitError(errMsg);
            }
        });

    }

    @Override
    public void submitFindPwd(StepTokenResBody bodyData) {

        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).findPwdThree(bodyData), new ApiFactory.IResponseListener<ApiResponse<StepTokenResBody>>() {
            @Override
            public void onSuccess(ApiResponse<StepTokenResBody> response) {
                // Unlike the other two submit methods, this one unwraps the data and stops
                // silently when the response or its data is null, so onSubmitSuccess receives a
                // StepTokenResBody here instead of an ApiResponse.
                if(response==null){
                    return;
                }
                if(response.getData()==null){
                    return;
                }
                view.onSubmitSuccess(response.getData());
            }

            @Override
            public void onFail(String errMsg) {
                view.onSubmitError(errMsg);
            }
        });
    }

    @Override
    public void submitChangePw(StepTokenResBody bodyData) {

        // Posts to changPhoneFive and, like submitBindPhone, forwards the raw ApiResponse.
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).changPhoneFive(bodyData), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> response) {
                view.onSubmitSuccess(response);
            }

            @Override
            public void onFail(String errMsg) {
                view.onSubmitError(errMsg);
            }
        });
    }
}
