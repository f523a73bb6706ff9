/*
 * Declares six presenter calls, a get-code call and a submit call for each of phone binding,
 * password change and password recovery, all taking a StepTokenResBody. The view has one success
 * callback that carries an untyped Object and one error callback with a message.
 */
package com.belrofen.mvp.contract;

import com.belrofen.bean.StepTokenResBody;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseView;

public class PhoneCodeContract {
    public interface View extends IBaseView {
        void onSubmitSuccess(Object data);

        void onSubmitError(String error);

    }

    public interface Presenter extends BasePresenter {

        void getBindPhonCode(StepTokenResBody stepTokenResBody);

        void getChangePwdCode(StepTokenResBody stepTokenResBody);

        void getFindPwdCode(StepTokenResBody stepTokenResBody);

        void submitBindPhone(StepTokenResBody stepTokenResBody);

        void submitChangePw(StepTokenResBody stepTokenResBody);

        void submitFindPwd(StepTokenResBody stepTokenResBody);
    }
}
