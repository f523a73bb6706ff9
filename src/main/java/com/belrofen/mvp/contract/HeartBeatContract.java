/*
 * Pairs an empty view with a presenter that sends a heartbeat for a user id and an online status.
 */
package com.belrofen.mvp.contract;

import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseView;

public class HeartBeatContract {
    public interface View extends IBaseView {

    }

    public interface Presenter extends BasePresenter {
        void heartBeat(long userId, int onlineStatus);

    }
}
