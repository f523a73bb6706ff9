/*
 * Pairs an empty view with a presenter that declares only an argument-free logout call.
 */
package com.belrofen.mvp.contract;

import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseView;

public class MineContract {

    public interface View extends IBaseView {

    }

    public interface Presenter extends BasePresenter {

        void logout();
    }
}
