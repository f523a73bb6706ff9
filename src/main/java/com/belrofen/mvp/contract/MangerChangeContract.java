/*
 * Pairs an empty view with a presenter whose one call, mangeChange, takes its input from a
 * MangeChangeBody.
 */
package com.belrofen.mvp.contract;

import com.belrofen.bean.MangeChangeBody;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseView;

public class MangerChangeContract {
    public interface View extends IBaseView {
    }

    public interface Presenter extends BasePresenter {
        void mangeChange(MangeChangeBody changeBody);
    }
}
