/*
 * Handles the login screen's calls: two login variants, a lookup keyed by a sibid string, and
 * loading the signed-in user's profile. Each direct network call removes the ApiResponse envelope
 * and passes only getData() to a success callback of its own, with a matching error callback, so
 * results from different calls never share a callback. The user profile is fetched through
 * FriendService instead of a direct post.
 */
package com.belrofen.mvp.presenter;

import com.belrofen.bean.LoginReqBody;
import com.belrofen.bean.LoginRes2Body;
import com.belrofen.bean.LoginResBody;
import com.belrofen.bean.SibidResBody;
import com.belrofen.bean.UserInfoResBody;
import com.belrofen.mvp.contract.LoginContract;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.service.FriendService;

public class LoginPresenter implements LoginContract.Presenter {

    private LoginContract.View view;

    public LoginPresenter(LoginContract.View view) {
        this.view=view;
    }

    /**
     * Only a null envelope is filtered out. A null payload is still passed on, so OnSuccess can
     * receive null.
     */
    @Override
    public void login(LoginReqBody body) {
        ApiFactory.requestPost(ApiFactory.
                createApi(ApiService.class).login(body), new ApiFactory.IResponseListener<ApiResponse<LoginResBody>>() {
            @Override
            public void onSuccess(ApiResponse<LoginResBody> bean) {
                if (bean==null){
                    return;
                }
                view.OnSuccess(bean.getData());
            }

            @Override
            public void onFail(String errMsg) {
                view.OnFailed(errMsg);
            }
        });
    }


    /**
     * Same filtering as login. Results go to getSibidSuccess and errors to getSibidError, never to
     * OnSuccess or OnFailed.
     */
    @Override
    public void getSibid(String sibid) {
        ApiFactory.requestPost(ApiFactory.
                createApi(ApiService.class).getSibid(sibid), new ApiFactory.IResponseListener<ApiResponse<SibidResBody>>() {
            @Override
            public void onSuccess(ApiResponse<SibidResBody> bean) {
                if (bean==null){
                    return;
                }
                view.getSibidSuccess(bean.getData());
            }

            @Override
            public void onFail(String errMsg) {
                view.getSibidError(errMsg);
            }
        });
    }

    /**
     * FriendService.getMyInfo owns the request. This method only relays its success body or its
     * error message.
     */
    @Override
    public void getUserInfo() {
        FriendService.getInstance().getMyInfo(new FriendService.GetMyUserInfoListener() {
            @Override
            public void onUserInfoSuccess(UserInfoResBody body) {
                view.getUserInfoSuccess(body);
            }

            @Override
            public void onUserInfoError(String msg) {
                view.getUserInfoError(msg);
            }
        });
    }

    /**
     * Uses a separate endpoint and the LoginRes2Body reply type, and reports through login2Success
     * and login2Erroe. The null handling is the same as in login: a null envelope is dropped and a
     * null payload is passed on.
     */
    @Override
    public void login2(LoginReqBody body) {
        ApiFactory.requestPost(ApiFactory.
                createApi(ApiService.class).login2(body), new ApiFactory.IResponseListener<ApiResponse<LoginRes2Body>>() {
            @Override
            public void onSuccess(ApiResponse<LoginRes2Body> bean) {
                if (bean==null){
                    return;
                }
                view.login2Success(bean.getData());
            }

            @Override
            public void onFail(String errMsg) {
                view.login2Erroe(errMsg);
            }
        });
    }
}
