/*
 * Pairs an empty view with a presenter for two safety-code options, IsCheckEveryTime and
 * IsCleanChatMsg, both taking a ChageSafetyCodeReqBody.
 */
package com.belrofen.mvp.contract;

import com.belrofen.bean.ChageSafetyCodeReqBody;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseView;

public class SafetyCodeContract {

    public interface View extends IBaseView {
    }

    public interface Presenter extends BasePresenter {
        void IsCheckEveryTime(ChageSafetyCodeReqBody changeSafetyCodeReqBody);

        void IsCleanChatMsg(ChageSafetyCodeReqBody changeSafetyCodeReqBody);
    }
}
