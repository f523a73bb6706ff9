/*
 * Pairs an empty view with a presenter that sends one application, taking all its input from an
 * ApplyReqBody.
 */
package com.belrofen.mvp.contract;

import com.belrofen.bean.ApplyReqBody;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseView;

public class ApplyContract {
    public interface View extends IBaseView {

    }

    public interface Presenter extends BasePresenter {
        void apply(ApplyReqBody applyReqBody);
    }
}
