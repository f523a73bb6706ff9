/*
 * Pairs a raw-typed view callback with a presenter that submits an apply request.
 */
package com.belrofen.mvp;

import com.belrofen.bean.ApplyReqBody;

public class MsgReceiptContract {
    public interface View extends IBaseView{

    }

    public interface Presenter extends BasePresenter {
        void apply(ApplyReqBody applyReqBody);
    }
}
