/*
 * Declares a registration flow in which the presenter fetches an image code, calls getSibid with
 * an image code, registers, logs in and loads user info. The view has success and error callbacks
 * for getSibid, login and getUserInfo, while register has no dedicated callback.
 */
package com.belrofen.mvp.contract;

import com.belrofen.bean.LoginReqBody;
import com.belrofen.bean.LoginResBody;
import com.belrofen.bean.RegisterReqBody;
import com.belrofen.bean.SibidResBody;
import com.belrofen.bean.UserInfoResBody;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseView;

public class RegisterContract {
    public interface View extends IBaseView {
        void onSibidSuccess(SibidResBody sibidResBody);

        void onSibidError(String message);

        /**
         * Delivers the fetched image code as a byte array, matching BindPhoneContract's callback
         * of the same name.
         */
        void codeImageSuccess(byte[] chatTokenResBody);

        void onLoginSuccess(LoginResBody loginResBody);

        void onLoginError(String msg);

        void onUserInfoSuccess(UserInfoResBody userInfoResBody);

        void onUserInfoError(String msg);
    }

    public interface Presenter extends BasePresenter {
        void getSibid(String imgCode);

        void codeImage();

        void register(RegisterReqBody registerReqBody);

        void login(LoginReqBody loginReqBody);

        void getUserInfo();
    }
}
