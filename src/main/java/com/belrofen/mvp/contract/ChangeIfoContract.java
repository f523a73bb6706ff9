/*
 * Pairs an empty view with a presenter offering two updates, name and password, which both take
 * the same ChangeIfoReqBody type.
 */
package com.belrofen.mvp.contract;

import com.belrofen.bean.ChangeIfoReqBody;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseView;

public class ChangeIfoContract {
    public interface View extends IBaseView {

    }

    public interface Presenter extends BasePresenter {
        void changeNameInfo(ChangeIfoReqBody changeIfoReqBody);

        void changePassWordInfo(ChangeIfoReqBody changeIfoReqBody);
    }
}
