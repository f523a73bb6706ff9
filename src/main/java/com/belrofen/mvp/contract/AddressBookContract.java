/*
 * Pairs an empty view interface with a presenter whose single call asks for the friends list.
 */
package com.belrofen.mvp.contract;

import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseView;

public class AddressBookContract {
    public interface View extends IBaseView {
    }

    public interface Presenter extends BasePresenter {
        void getFriendsList();
    }
}
