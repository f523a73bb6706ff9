/*
 * Declares the splash screen's calls: the presenter checks the version, calls getSlid with an
 * image code, and checks a token from a CheckTokenResBody. The view has success and error pairs
 * for the Sibid result and for the check, and a successful check carries an AddressResBody.
 */
package com.belrofen.mvp.contract;

import com.belrofen.bean.AddressResBody;
import com.belrofen.bean.CheckTokenResBody;
import com.belrofen.bean.SibidResBody;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseView;

public class SplashContract {
    public interface View extends IBaseView {
        void getSibidSuccess(SibidResBody getSibidResBody);

        void getSibidError(String msg);

        void onCheckSuccess(AddressResBody addressResBody);

        void onCheckFailed(String msg);

    }

    public interface Presenter extends BasePresenter {
        void checkVersion();

        void getSlid(String imageCode);

        void checkToken(CheckTokenResBody checkTokenResBody);
    }
}
