/*
 * Pairs an empty view with a presenter that sets secret protection from one
 * SecretProtectionReqBody.
 */
package com.belrofen.mvp.contract;

import com.belrofen.bean.SecretProtectionReqBody;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseView;

public class SecretProtectionContract {
    public interface View extends IBaseView {
    }

    public interface Presenter extends BasePresenter {
        void setSecretProtection(SecretProtectionReqBody secretProtectionReqBody);
    }
}
