/*
 * Pairs an empty view with a presenter that searches users by a single String key.
 */
package com.belrofen.mvp.contract;

import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseView;

public class SearchNewContract {
    public interface View extends IBaseView {

    }

    public interface Presenter extends BasePresenter {
        void searchUserByKey(String key);
    }
}
