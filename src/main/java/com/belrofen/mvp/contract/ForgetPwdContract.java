/*
 * Pairs an empty view with a presenter for password recovery. One call checks security with a
 * ForgetPwdReqBody, and the other resets the password with a ResetPwdReqBody.
 */
package com.belrofen.mvp.contract;

import com.belrofen.bean.ForgetPwdReqBody;
import com.belrofen.bean.ResetPwdReqBody;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseView;

public class ForgetPwdContract {
    public interface View extends IBaseView {
    }

    public interface Presenter extends BasePresenter {
        void checkSecurity(ForgetPwdReqBody forgetPwdReqBody);

        void reSetPwd(ResetPwdReqBody resetPwdReqBody);
    }
}
