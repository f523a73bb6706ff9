/*
 * Declares a login flow's presenter calls and view callbacks. getSibid takes an image code, and
 * getSibid, getUserInfo and login2 each have a success and an error callback on the view.
 */
package com.belrofen.mvp.contract;

import com.belrofen.bean.LoginReqBody;
import com.belrofen.bean.LoginRes2Body;
import com.belrofen.bean.SibidResBody;
import com.belrofen.bean.UserInfoResBody;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseView;

public class LoginContract {
    public interface View extends IBaseView {

        void getSibidSuccess(SibidResBody sibidResBody);

        void getSibidError(String msg);

        void getUserInfoSuccess(UserInfoResBody userInfoResBody);

        void getUserInfoError(String msg);

        void login2Success(LoginRes2Body loginRes2Body);

        void login2Erroe(String msg);
    }

    public interface Presenter extends BasePresenter {
        void getSibid(String imgCode);

        void getUserInfo();

        /**
         * login and login2 take the same LoginReqBody, but only login2 has a dedicated result
         * callback here, which delivers a LoginRes2Body through login2Success.
         */
        void login(LoginReqBody loginReqBody);

        void login2(LoginReqBody loginReqBody);

    }
}
