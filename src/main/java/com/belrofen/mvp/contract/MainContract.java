/*
 * Pairs an empty view with a presenter that checks the token and fetches the friend, group and
 * all-contact lists, none of which take arguments.
 */
package com.belrofen.mvp.contract;

import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseView;

public class MainContract {

    public interface View extends IBaseView {
    }

    public interface Presenter extends BasePresenter {

        void checkToken();

        void getFriendList();

        void getGroupList();

        void getAllContactList();
    }
}
