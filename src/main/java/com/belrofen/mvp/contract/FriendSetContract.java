/*
 * Pairs an empty view with a presenter for per-friend settings, where pinning to top and
 * do-not-disturb both take a FriendSetReqBody.
 */
package com.belrofen.mvp.contract;

import com.belrofen.bean.FriendSetReqBody;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseView;

public class FriendSetContract {

    public interface View extends IBaseView {

    }

    public interface Presenter extends BasePresenter {
        void setOnTop(FriendSetReqBody friendSetReqBody);

        void setIsNoDisturb(FriendSetReqBody friendSetReqBody);
    }
}
