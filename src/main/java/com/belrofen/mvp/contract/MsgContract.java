/*
 * Pairs an empty view with a presenter that sends one message described by a SendMsgReqBody.
 */
package com.belrofen.mvp.contract;

import com.belrofen.bean.SendMsgReqBody;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseView;

public class MsgContract {
    public interface View extends IBaseView {}

    public interface Presenter extends BasePresenter {
        void sentMsg(SendMsgReqBody sendMsgReqBody);
    }
}
