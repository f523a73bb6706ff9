/*
 * Pairs an empty view with a presenter that declares a single argument-free speed call.
 */
package com.belrofen.mvp.contract;

import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseView;

public class RouteSwitchContract {

    public interface View extends IBaseView {

    }

    public interface Presenter extends BasePresenter {
        void speed();
    }
}
