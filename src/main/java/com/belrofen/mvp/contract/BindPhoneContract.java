/*
 * Declares the view and presenter pair for phone-related steps. The presenter can fetch an image
 * code and start password recovery, phone binding or a phone change, each from its own request
 * body type.
 */
package com.belrofen.mvp.contract;

import com.belrofen.bean.BindPhoneReqBody;
import com.belrofen.bean.ChangePhoneReqBody;
import com.belrofen.bean.ForgetPwdByPhoneReqBody;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseView;

public class BindPhoneContract {
    public interface View extends IBaseView {

        /**
         * Receives the image code result as raw bytes, and is the only callback this view adds to
         * IBaseView.
         */
        void codeImageSuccess(byte[] chatTokenResBody);

    }

    public interface Presenter extends BasePresenter {
        void getImageCode();

        void findPassOne(ForgetPwdByPhoneReqBody forgetPwdByPhoneReqBody);

        void bindPhoneOne(BindPhoneReqBody bindPhoneReqBody);

        void changPhoneThree(ChangePhoneReqBody changePhoneReqBody);

    }
}
